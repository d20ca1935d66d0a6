/*
 * List adapter over the ring screen's ringtones list: each row shows a name and a music icon that
 * is visible only on the selected position, and row views are reused through RingItemHolder tags.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class RingListAdapter extends BaseAdapter {
	final CalendarSetupAlarmRings alarmRings;
	private LayoutInflater inflater;
	private Context context;

	public RingListAdapter(CalendarSetupAlarmRings alarmRings, Context context) {
		this.alarmRings = alarmRings;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count and items read the live list, so notifyDataSetChanged is needed after the list or
		// the selection changes.
		return alarmRings.ringtones.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmRings.ringtones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingItemHolder itemHolder;
		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			itemHolder = new RingItemHolder(alarmRings);
			convertView = inflater.inflate(R.layout.ring_list_item_text, null);
			itemHolder.title = (TextView)convertView.findViewById(R.id.text);
			itemHolder.icon =(ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (RingItemHolder)convertView.getTag();
		}
		itemHolder.icon.setBackgroundResource(R.drawable.music_icon);
		// Row 0 always shows the default-ring string resource, whatever name entry 0 holds.
		if (position == 0)
			itemHolder.title.setText(alarmRings.getString(R.string.alarm_default_ring));
		else
			itemHolder.title.setText(alarmRings.ringtones.get(position).name);
		// Visibility is set on both branches because a recycled row may still show the icon from
		// another position; INVISIBLE keeps the row layout unchanged.
		if (position == alarmRings.selectedPosition)
			itemHolder.icon.setVisibility(View.VISIBLE);
		else
			itemHolder.icon.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
