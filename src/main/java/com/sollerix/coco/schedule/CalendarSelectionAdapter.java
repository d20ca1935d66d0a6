/*
 * Lists the calendars from ScheduleDao.getSharedVisibleCalendars for the calendar picker and marks
 * the one whose id equals the activity's calendarId. The list is loaded once in the constructor,
 * so later database changes show only in a new adapter. Item ids are calendar ids, which lets
 * CalendarItemClickListener store the tapped id directly.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

class CalendarSelectionAdapter extends BaseAdapter {
	final ScheduleCalendarSelectionActivity activity;
	Context context;
	float density;
	ScheduleDao scheduleDao;

	List<Calendar365> calendars;
	LayoutInflater inflater;

	public CalendarSelectionAdapter(ScheduleCalendarSelectionActivity a,
			Context context) {
		activity = a;
		this.context = context;
		scheduleDao = new ScheduleDao(context);
		this.density = context.getResources().getDisplayMetrics().density; // 判断分辨率的密度
		this.inflater = LayoutInflater.from(context);

		this.loadCalendars();
	}

	/**
	 * Copies the DAO's calendars into a fresh ArrayList, replacing any earlier list.
	 */
	private void loadCalendars() { // 加载日历数据
		calendars = new ArrayList<Calendar365>();
		calendars.addAll(scheduleDao.getSharedVisibleCalendars());
	}

	/**
	 * Position must lie between 0 and getCount() - 1, or List.get throws
	 * IndexOutOfBoundsException.
	 */
	public Calendar365 getCalendar(int position) { // 读取日历数据
		return calendars.get(position);
	}

	@Override
	public int getCount() {
		return calendars.size();
	}

	@Override
	public Object getItem(int position) {
		return getCalendar(position);
	}

	@Override
	public long getItemId(int position) {
		return calendars.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					com.sollerix.coco.R.layout.schedule_calendar_selection_item,
					null);
			holder = new CalendarItemViewHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(com.sollerix.coco.R.id.calendar_name_text); // 设置日历名称
			holder.descText = (TextView) convertView
					.findViewById(com.sollerix.coco.R.id.calendar_desc_text);
			holder.selectIcon = (ImageView) convertView
					.findViewById(com.sollerix.coco.R.id.select_icon); // 是否选中图标
			holder.divider = convertView.findViewById(com.sollerix.coco.R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (CalendarItemViewHolder) convertView.getTag();
		}
		Calendar365 cal = getCalendar(position);
		holder.nameText.setText(cal.getTitle());
		// Calendars for which isGoogle is true get one fixed description and all others another;
		// the divider is shown in both cases.
		if (cal.isGoogle()) { // 如果是谷歌
			holder.descText.setText("谷歌日历");
			holder.divider.setVisibility(View.VISIBLE);
		}else {
			holder.descText.setText("365日历");
			holder.divider.setVisibility(View.VISIBLE);
		}

		// Both branches set the icon, so a recycled row never keeps an old mark. Example: after a
		// tap on the row with calendar id 12, calendarId is 12, only that row gets the selected
		// icon, and every other row gets the unselected one.
		if (cal.getId() == activity.calendarId) {
			holder.selectIcon
					.setImageResource(com.sollerix.coco.R.drawable.schedule_calendar_selected);
		} else {
			holder.selectIcon
					.setImageResource(com.sollerix.coco.R.drawable.schedule_calendar_unselect);
		}
		return convertView;
	}
};
