/*
 * Adapter that draws the multi-choice list from setup.calendars. Each row shows check_yes or
 * check_no according to its own item's checked flag, so any number of rows can be marked at once.
 * ComplexItemClickListener flips those flags and asks for a redraw, which calls getView again for
 * the visible rows.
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

public class ComplexListAdapter extends BaseAdapter {
	final WidgetComplexViewSetup setup;
	private int selectedPosition = -1;
	Context context;
	LayoutInflater inflater;

	public ComplexListAdapter(WidgetComplexViewSetup setup, Context context) {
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
		ComplexViewHolder holder = null;
		// A fresh row is inflated only when no recycled view is offered. Its child views are found
		// once and kept in a holder stored as the view's tag.
		if (v == null) {
			v = inflater.inflate(
					com.sollerix.coco.R.layout.widget_calendar_list_item, null);
			holder = new ComplexViewHolder(this);
			holder.itemLayout = (RelativeLayout) v
					.findViewById(R.id.widget_list_item);
			holder.nameView = (TextView) v
					.findViewById(R.id.widget_calendar_name);
			holder.checkView = (ImageView) v
					.findViewById(R.id.widget_right_check);
			holder.dividerView = (FrameLayout) v.findViewById(R.id.line);
			v.setTag(holder);
		} else {
			holder = (ComplexViewHolder) v.getTag();
		}
		if (setup.calendars != null) {
			// Each drawn row stores its item into setup.selected, a field shared with the setup
			// activity.
			setup.selected = (ComplexItem) setup.calendars.get(position);
			holder.nameView.setText(setup.selected.name);
			if (setup.selected != null && setup.selected.checked) {
				holder.checkView.setBackgroundResource(R.drawable.check_yes);
			} else {
				holder.checkView.setBackgroundResource(R.drawable.check_no);
			}

			// The divider is hidden only under the last row. Both branches set visibility because
			// a recycled view may carry the other state.
			if (position == setup.calendars.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}

}
