/*
 * Supplies the rows of the 4x3 weather-schedule widget's list: items come from
 * WeatherScheduleWidget4x3.loadScheduleItems for the current date, and the colour scheme from the
 * stored selectedPosition preference. The host calls onDataSetChanged to reload both, getCount and
 * getViewAt to build rows, and onDestroy to clear the list. Each row that is not read-only gets a
 * fill-in intent with the ids of its schedule or event.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ScheduleListViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	final MyRemoteViewsService service;
	private final Context context;
	/**
	 * Never null after the constructor or onDataSetChanged, since a null load is replaced by an
	 * empty list.
	 */
	private List<ScheduleEntry> items;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Value 2 selects dark text and the blue line drawable; every other value gives white text and
	 * the plain line.
	 */
	int selectedPosition = 0;

	public ScheduleListViewsFactory(MyRemoteViewsService myRemoteViewsService, Context context, Intent intent) {
		this.service = myRemoteViewsService;
		this.context = context;
		
		items = WeatherScheduleWidget4x3.loadScheduleItems(context, calendar);
		SharedPreferences sp = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
		selectedPosition = sp.getInt("selectedPosition", 0);
		
		if (items == null)
			items = new ArrayList<ScheduleEntry>();
		// Prepares a Looper only when the constructing thread has none, since Looper.prepare
		// throws if one already exists.
		if (Looper.myLooper() == null)
			Looper.prepare();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		selectedPosition = context.getSharedPreferences(
				"widgetScheduleWeather4x3", Context.MODE_PRIVATE).getInt("selectedPosition", 0);
		
		// A fresh Calendar on each reload makes the list follow the current date, not the one at
		// construction.
		calendar = Calendar.getInstance();
		items = WeatherScheduleWidget4x3.loadScheduleItems(context, calendar);
		if (items == null)
			items = new ArrayList<ScheduleEntry>();
	}

	@Override
	public void onDestroy() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// Positions outside the list, and null entries, yield null instead of a row.
		if (position < 0 || position >= items.size())
			return null;
		ScheduleEntry item = items.get(position);
		if (item == null)
			return null;
		
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.widget_4x3_weather_schedule_list_item_layout);

		Intent fillInIntent = new Intent();
		fillInIntent.putExtra("com.sollerix.coco.widget.COLLECTION_VIEW_EXTRA", String.valueOf(item.calendarId));
		fillInIntent.putExtra("widget", true);
		fillInIntent.putExtra("readOnly", false);
		if (item.originalStart != null) {
			Calendar oStart = Calendar.getInstance();
			oStart.setTime(item.originalStart);
			fillInIntent.putExtra("oStartTime", oStart.getTimeInMillis());
		}
		// Category 1 items send their start time, eventId and item type 3; all others send their
		// own type, scheduleId and calendar id.
		if (items.get(position).category == 1) {
			Calendar start = Calendar.getInstance();
			start.setTime(item.startDate);
			fillInIntent.putExtra("time", start.getTimeInMillis());
			fillInIntent.putExtra("scheduleId", item.eventId);
			fillInIntent.putExtra("itemType", 3);
		} else {
			fillInIntent.putExtra("itemType", item.type);
			fillInIntent.putExtra("scheduleId", item.scheduleId);
			fillInIntent.putExtra("calendarid", item.calendarId);
		}
		
		if (!items.get(position).readOnly)
			rv.setOnClickFillInIntent(R.id.list_item_layout, fillInIntent);

		// startDate must be non-null for every item, as it feeds both the time and the date text.
		Date startDate = item.startDate;
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(startDate.getTime());
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-M-dd");
	
		String time = "";
		
		// All-day items show no time; others show hour of day and minute joined by a colon, each
		// passed through DateUtils.padTwoDigits.
		if (!item.allDay)
			time = DateUtils.padTwoDigits(start.get(Calendar.HOUR_OF_DAY)) + ":"
				+ DateUtils.padTwoDigits(start.get(Calendar.MINUTE)); 
		

		// Type 2 items show a fixed label in place of the date.
		if(items.get(position).type == 2)
			rv.setTextViewText(R.id.date, "待办");
		else {
			rv.setTextViewText(R.id.date, WeatherScheduleWidget4x3.formatScheduleDate(ft.format(startDate), item));
		}
		rv.setTextViewText(R.id.schedule_text, time + "  " + item.content);
		if (selectedPosition == 2) {
			rv.setTextColor(R.id.date, Color.parseColor("#4a4f53"));
			rv.setTextColor(R.id.schedule_text, Color.parseColor("#4a4f53"));
			rv.setImageViewResource(R.id.line, R.drawable.widget_line_blue);
		} else {
			rv.setImageViewResource(R.id.line, R.drawable.widget_line);
			rv.setTextColor(R.id.date, Color.parseColor("#ffffff"));
			rv.setTextColor(R.id.schedule_text, Color.parseColor("#ffffff"));
		}

		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	
}
