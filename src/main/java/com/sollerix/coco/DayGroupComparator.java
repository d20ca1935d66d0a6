/*
 * Orders DayGroup objects by the millisecond time of their dates, earliest first, through the raw
 * Comparator interface.
 */
package com.sollerix.coco;

import java.util.Comparator;

/**
 * DayGroup比较器
 * 按日期排序
 */
class DayGroupComparator implements Comparator {

	final ScheduleList scheduleList;

	DayGroupComparator(ScheduleList scheduleList) {
		this.scheduleList = scheduleList;
	}

	/**
	 * Returns 0 when either group is null, and also when both dates are equal, so those pairs keep
	 * their relative order in a stable sort.
	 */
	public int compareDayGroups(DayGroup first, DayGroup second) {
		if (first != null && second != null && first.date.getTimeInMillis() > second.date.getTimeInMillis())
			return 1;
		else if (first != null && second != null && first.date.getTimeInMillis() < second.date.getTimeInMillis())
			return -1;
		else
			return 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object first, Object second) {
		return compareDayGroups((DayGroup) first, (DayGroup) second);
	}
}
