/*
 * Adapts a list of event items to rows of the group calendar's day schedule list, using one row
 * layout and a holder cached in each row's tag. Every item is cast to ScheduleItem when drawn, so
 * the list must hold only ScheduleItem objects. Each row shows title, subtitle and location, with
 * an icon that is either a clock face for the item's start time or a white-tinted drawable chosen
 * by getPosition().
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.ClockDrawable;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<EventItem> items;
	private boolean editable = false;
	Calendar calendar;

	public ScheduleListAdapter(Context c, List<EventItem> items,
							   Calendar calendar) {
		context = c;
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so the adapter reads whatever it holds at draw time.
		this.items = items;
		this.calendar = calendar;
		// A null calendar falls back to the current time.
		if (this.calendar == null)
			this.calendar = Calendar.getInstance();
	}

	public EventItem getScheduleItem(int position) {
		return items.get(position);
	}

	public void setEditable(boolean value) {
		editable = value;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getScheduleItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ScheduleItemHolder2 holder = null;
		if (view == null) {
			// Inflated with a null parent, so the row root's own layout params from the XML are
			// not applied.
			view = inflater.inflate(R.layout.group_view_cal_list_item_schedule_layout, null);
			holder = new ScheduleItemHolder2(this);
			holder.summaryView = (TextView) view.findViewById(R.id.summary);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.descView = (TextView) view.findViewById(R.id.desc);
			holder.endView = (TextView) view.findViewById(R.id.end);
			holder.dashLineView = view.findViewById(R.id.dash_line);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			// A recycled row carries the holder stored in its tag when it was first inflated.
			holder = (ScheduleItemHolder2) view.getTag();
		}
		ScheduleItem scheduleItem = (ScheduleItem) getScheduleItem(position);
		// getPosition() is compared with a drawable id: the schedule icon id selects a clock face
		// for the start time in the alarm color, with radius half the icon height; any other value
		// is decoded as a drawable resource.
		if (scheduleItem.getPosition()==(R.drawable.info_list_icon_schedule)){
            holder.iconView.setImageDrawable(new ClockDrawable(context,new Date(scheduleItem.getStartMillis()),context.getResources().getColor(R.color.group_list_item_alarm), context.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2));
            holder.iconView.setAlpha(255);
        }else {
        SoftReference<Bitmap> bitmapSoftReference =new SoftReference<Bitmap>( BitmapFactory.decodeResource(context.getResources(), scheduleItem.getPosition()));
        // decodeResource returns null when the resource is not a decodable bitmap, so allday_4 is
        // used instead.
        if (bitmapSoftReference.get()==null){
            bitmapSoftReference= new SoftReference<>(BitmapFactory.decodeResource(context.getResources(), R.drawable.allday_4));
        }
        // Tinted white and drawn at alpha 95 of 255, dimmer than the full-alpha clock icon.
        holder.iconView.setImageBitmap( BitmapUtils2.tintBitmap(bitmapSoftReference.get(), Color.parseColor("#ffffff")));
        holder.iconView.setAlpha(95);
        }

		holder.titleView.setText(scheduleItem.getTitle());

		holder.summaryView.setText(scheduleItem.getSubtitle());
		// The item's location fills the end view, and the subtitle fills the summary view.
		holder.endView.setText(scheduleItem.getLocation());

		return view;
	}
}
