/*
 * Orders Schedule objects by start time, earliest first, through the raw Comparator interface.
 */
package com.sollerix.coco;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.Comparator;

/**
 * 日程比较器
 * 按时间先后为日程排序
 */
class ScheduleTimeComparator implements Comparator {

	final ScheduleList scheduleList;

	ScheduleTimeComparator(ScheduleList scheduleList) {
		this.scheduleList = scheduleList;
	}

	/**
	 * Compares the millisecond values of the start dates, so both schedules and their start dates
	 * must be non-null.
	 */
	public int compareSchedules(Schedule e1, Schedule e2) {
		if (e1.getStartDate().getTime() > e2.getStartDate().getTime())
			return 1;
		else if (e1.getStartDate().getTime() < e2.getStartDate().getTime())
			return -1;
		else
			return 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object obj1, Object obj2) {
		return compareSchedules((Schedule)obj1, (Schedule) obj2);
	}
}
