/*
 * Adapter that draws the single-choice list from setup.calendars and marks only the row at
 * setup.position. BackgroundItemClickListener changes setup.position and calls
 * notifyDataSetChanged. That makes the list call getView again, which moves the check mark. The
 * adapter and the listener share the setup's calendars, position and selected fields.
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

public class BackgroundListAdapter extends BaseAdapter {
	final WidgetBackgroundSetup setup;
	Context context;
	LayoutInflater inflater;

	public BackgroundListAdapter(WidgetBackgroundSetup setup, Context context) {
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
		// The id is the row index itself, not the entry's stored id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BackgroundViewHolder holder = null;
		// A fresh row is inflated only when the list has no recycled view to reuse. Its child
		// views are looked up once and kept in a holder stored as the view's tag. Recycled views
		// get their holder back from the tag.
		if (v == null) {
			v = inflater.inflate(
					com.sollerix.coco.R.layout.widget_calendar_list_item, null);
			holder = new BackgroundViewHolder(this);
			holder.itemLayout = (RelativeLayout) v
					.findViewById(R.id.widget_list_item);
			holder.nameView = (TextView) v
					.findViewById(R.id.widget_calendar_name);
			holder.checkView = (ImageView) v
					.findViewById(R.id.widget_right_check);
			holder.dividerView = (FrameLayout) v.findViewById(R.id.line);
			v.setTag(holder);
		} else {
			holder = (BackgroundViewHolder) v.getTag();
		}
		if (setup.calendars != null) {
			// Each drawn row writes its item into setup.selected, the same field the click
			// listener sets.
			setup.selected = (BackgroundItem) setup.calendars.get(position);
			holder.nameView.setText(setup.selected.name);
			// Only one row can show check_yes: the one whose index equals setup.position. For
			// example, with position 2, rows 0, 1 and 3 show check_no.
			if (position == setup.position)
				holder.checkView
						.setBackgroundResource(com.sollerix.coco.R.drawable.check_yes);
			else
				holder.checkView
						.setBackgroundResource(com.sollerix.coco.R.drawable.check_no);

			// The divider is hidden only under the last row. For a 4-item list, row 3 hides it and
			// rows 0 to 2 show it. Both branches set visibility because recycled views keep their
			// old state.
			if (position == setup.calendars.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}
}
