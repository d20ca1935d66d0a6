/*
 * Adapts the items of a GroupDynamicList to a list view. getView inflates a row once, styles it
 * and keeps its views in a DynamicViewHolder stored as the row's tag. On every bind it fills the
 * icon, title and a formatted timestamp from the DynamicItem at that position. Every read goes
 * straight to list.items, so the owner has to call notifyDataSetChanged after changing that list.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class DynamicListAdapter extends BaseAdapter {
	final GroupDynamicList list;
	LayoutInflater inflater;
	/**
	 * One formatter is shared by all rows, and its pattern is re-applied before each row is
	 * formatted.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat();

	public DynamicListAdapter(GroupDynamicList list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public DynamicItem getEntry(int position) {
		return list.items.get(position);
	}

	@Override
	public int getCount() {
		return list.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder;
		// A null convertView means there is no row to recycle, so a row is inflated, styled and
		// given a holder; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_list_item_common_layout, null);
			holder = new DynamicViewHolder(list);
			// 0x4CFFFFFF is white at alpha 0x4C, which is 76 of 255 or about 30 percent opacity.
			convertView.findViewById(R.id.vertical_divider_up).setBackgroundColor(0x4CFFFFFF);
			convertView.findViewById(R.id.vertical_divider_down).setBackgroundColor(0x4CFFFFFF);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.summary);
			holder.summaryView.setTextColor(0x66FFFFFF);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.titleView.setTextColor(0xFFFFFFFF);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.dashLine = (View) convertView.findViewById(R.id.dash_line);
			holder.dashLine.setBackgroundResource(R.drawable.group_dynamic_dash_line);
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row keeps the visibility from its previous
		// position; INVISIBLE keeps the line's space, so the rows stay aligned.
		if(position == 0){
			holder.dashLine.setVisibility(View.INVISIBLE);
		} else {
			holder.dashLine.setVisibility(View.VISIBLE);
		}
		final DynamicItem item = getEntry(position);
		holder.iconView.setImageResource(item.iconRes);
		// Items in the current month drop the year and use "MM-dd HH:mm"; all other items use
		// "yyyy-MM-dd HH:mm".
		if(CalendarUtils.isSameMonth(new Date(),new Date(item.time))){
			dateFormat.applyPattern("MM-dd HH:mm");
		} else {
			dateFormat.applyPattern("yyyy-MM-dd HH:mm");
		}
		
		holder.summaryView.setText(dateFormat.format((new Date(item.time))));
		holder.titleView.setText(item.title);
		return convertView;
	}
}
