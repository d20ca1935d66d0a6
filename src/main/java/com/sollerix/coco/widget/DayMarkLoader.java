/*
 * Fetches per-day schedule flags for a widget: the primary calendar's id from ScheduleDao is
 * passed, with the given date, to ScheduleAlarmHelper.
 */
package com.sollerix.coco.widget;

import android.content.ContentResolver;
import android.content.Context;

import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.Calendar;

public class DayMarkLoader {

	ContentResolver resolver;
	protected boolean[] marks = null;

	public DayMarkLoader(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Opens a new ScheduleDao on each call and reads the primary calendar afresh, so the flags
	 * follow the current data.
	 */
	public boolean[] loadMarks(Calendar calendar, Context context) {

		ScheduleDao scheduleDao = new ScheduleDao(context);
		com.sollerix.android.calendar365.calendar.Calendar365 calendar1 = scheduleDao
				.getPrimaryCalendar();
		
		return ScheduleAlarmHelper.getScheduleFlags(
				context, calendar, calendar1.getId());
	}
}
