/*
 * Lists the repeat types from a string-array resource as rows for the repeat-type chooser. The row
 * whose position equals the chooser's repeatType is highlighted. getItem returns the type's text,
 * which the item click handler reads back for its analytics label.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class RepeatTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] types;
	final ScheduleRepeatSelection selector;

	public RepeatTypeAdapter(ScheduleRepeatSelection selector, Context context) {
		super();
		this.selector = selector;
		this.inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		// The array is loaded once, and its length is the row count.
		types = res.getStringArray(R.array.repeat_types_solar);
	}

	public String getTypeName(int i) {
		return types[i];
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return getTypeName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepeatTypeViewHolder holder;
		// A new row reuses the alarm selection row layout and gets a minimum height of 60 dp (90
		// pixels at density 1.5), a white background and a right-arrow icon. All of these stay on
		// the view when it is recycled.
		if (convertView == null) {
			holder = new RepeatTypeViewHolder(this);
			convertView = inflater.inflate(R.layout.alarm_selection_item, null);
			convertView
					.setMinimumHeight((int) (60 * selector.getResources().getDisplayMetrics().density));
			convertView.setBackgroundColor(Color.WHITE);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.selection);
			holder.checkView.setImageResource(R.drawable.schedule_edit_item_arrow_right);
			convertView.setTag(holder);
		} else {
			holder = (RepeatTypeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(getTypeName(position));
		// Both colours are set on every bind because rows are recycled; without the else branch, a
		// reused row could keep the highlight.
		if(selector.repeatType == position){
			holder.nameView.setTextColor(Color.parseColor("#33abee"));
		}
		else{
			holder.nameView.setTextColor(Color.parseColor("#1b1d1f"));
		}
		return convertView;
	}
}
