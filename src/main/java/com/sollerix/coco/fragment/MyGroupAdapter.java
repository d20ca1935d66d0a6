/*
 * List adapter for the user's group calendars whose data is the fragment's calendars list, not the
 * ArrayAdapter's own backing list. getCount, getItems and getView all read fragment.calendars, so
 * callers change that list and then call notifyDataSetChanged. getView binds title, description,
 * logo, member count, new-activity marker and divider into recycled rows. switchCalendar opens a
 * calendar and schedules its marker to be cleared.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends ArrayAdapter<MyGroupCalendarItem> {
	
	final MyGroupFragment fragment;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	public MyGroupAdapter(MyGroupFragment fragment, Context context) {
		// The empty list handed to the superclass is bypassed: the overrides below read
		// fragment.calendars instead.
		super(context, R.layout.group_listview_item, new ArrayList<MyGroupCalendarItem>());
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Logos show the default group logo while loading and on failure, are cached in memory and
		// on disk, and are decoded as RGB_565. They are drawn through RoundedBitmapDisplayer with
		// 23 dp converted to pixels by fragment.density, e.g. 69 at density 3.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.group_default_logo)
		.showImageOnFail(R.drawable.group_default_logo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer((int) (23 * fragment.density), 0))
		.build();
	}
	
	final void switchCalendar(MyGroupCalendarItem item) {
		if (item != null) {
			MobclickAgent.onEvent(context, "5'9_MyGroupActivity", "切换日历");
			Intent intent = new Intent(context, GroupCalendarViewActivity.class);
			// The id is held as a string but sent as a long extra, so a non-numeric id throws
			// NumberFormatException here.
			intent.putExtra("id", Long.parseLong(item.getCalendarId()));
			context.startActivity(intent);
			if (item.isHasNewDynamic()) {			
				// new Handler() binds to the calling thread's looper, so the flag is cleared and
				// the list redrawn there one second after the activity was started.
				new Handler().postDelayed(new ItemUpdateTask(this, item), 1000l);
			}
		}
	}	
	
	public List<MyGroupCalendarItem> getItems() {
		return fragment.calendars;
	}
	
	@Override
	public int getCount() {
		return fragment.calendars.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Row views are looked up once when a row is inflated, and the holder is kept as the row's
		// tag so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new GroupViewHolder(fragment);
			convertView = inflater.inflate(R.layout.group_listview_item, null);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.icon_linear);
			holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.sequence_item);
			holder.arrowImage = (ImageView) holder.headerLayout.findViewById(R.id.icon);
			holder.headerImage = (ImageView) holder.headerLayout.findViewById(R.id.group_item_message_icon);
			holder.titleText = (TextView) holder.headerLayout.findViewById(R.id.group_title);
			holder.dateText = (TextView) convertView.findViewById(R.id.group_description);
			holder.countText = (TextView) convertView.findViewById(R.id.group_number);
			holder.flagImage = (ImageView) holder.headerLayout.findViewById(R.id.iv_arrow);
			holder.contentFrame = (FrameLayout)holder.headerLayout.findViewById(R.id.botom_line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final MyGroupCalendarItem item = fragment.calendars.get(position);
		// Every bound view is set on each call, because a recycled row still shows the previous
		// item's values.
		holder.flagImage.setVisibility(View.VISIBLE);
		holder.titleText.setText(item.getTitle());
		String des = item.getDescription();
		if (com.funambol.util.v.a(des)) {
			des = "创建者很懒 尚未填写简介";
		}
		holder.dateText.setText(des);
		// When v.a accepts the logo the default image is set directly, so a recycled row does not
		// keep another group's logo.
		if (com.funambol.util.v.a(item.getLogo())) {
			holder.arrowImage.setImageResource(R.drawable.group_default_logo);
		} else {
			imageLoader.displayImage(item.getLogo(), holder.arrowImage, displayOptions);
		}
		
		holder.countText.setText("人数：" + item.getCount());
		if (item.isHasNewDynamic()) {
			holder.headerImage.setVisibility(View.VISIBLE);
		} else {
			holder.headerImage.setVisibility(View.GONE);
		}
		// no divider below the last item
		if(getCount() == 1) {
			// A single row also gets its divider hidden, the same as the last row.
			holder.contentFrame.setVisibility(View.GONE);
		}else if (position == getCount() - 1) {
			holder.contentFrame.setVisibility(View.GONE);
		} else {
			holder.contentFrame.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
}
