/*
 * Adapter that draws WidgetSetup's config list. Each row shows the config's title and a check_yes
 * or check_no icon from its enabled flag. SetupItemClickListener flips those flags and invalidates
 * the list, which calls getView again.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SetupListAdapter extends BaseAdapter {
	final WidgetSetup setup;
	private int selectedPosition = -1;
	Context context;
	LayoutInflater inflater;

	public SetupListAdapter(WidgetSetup setup, Context context) {
		this.setup = setup;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return setup.calendars.size();
	}

	@Override
	public Object getItem(int position) {
		return setup.calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutHolder holder = null;
		// A fresh row is inflated only when no recycled view is offered. Its child views are found
		// once and kept in a LayoutHolder stored as the view's tag.
		if (v == null) {
			v = inflater.inflate(
					com.sollerix.coco.R.layout.widget_calendar_list_item, null);
			holder = new LayoutHolder(this);
			holder.rootLayout = (RelativeLayout) v
					.findViewById(R.id.widget_list_item);
			holder.titleView = (TextView) v
					.findViewById(R.id.widget_calendar_name);
			holder.iconView = (ImageView) v
					.findViewById(R.id.widget_right_check);
			holder.contentFrame = (FrameLayout) v.findViewById(R.id.line);
			v.setTag(holder);
		} else {
			holder = (LayoutHolder) v.getTag();
		}
		if (setup.calendars != null) {
			// Each drawn row stores its config into setup.selected, a field shared with
			// WidgetSetup.
			setup.selected = setup.calendars.get(position);
			holder.titleView.setText(setup.selected.title);
			if (setup.selected.enabled) {
				holder.iconView.setBackgroundResource(R.drawable.check_yes);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.check_no);
			}

			// The divider frame is hidden only under the last row. Both branches set visibility
			// because recycled views keep their previous state.
			if (position == setup.calendars.size() - 1) {
				holder.contentFrame.setVisibility(View.GONE);
			} else {
				holder.contentFrame.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}

}
