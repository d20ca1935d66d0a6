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
	 * Sorts by day, earliest first. A null group on either side gives 0, so it counts as equal to
	 * anything.
	 */
	public int compareDayGroups(DayGroup e1, DayGroup e2) {
		if (e1 != null && e2 != null && e1.date.getTimeInMillis() > e2.date.getTimeInMillis())
			return 1;
		else if (e1 != null && e2 != null && e1.date.getTimeInMillis() < e2.date.getTimeInMillis())
			return -1;
		else
			return 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object obj1, Object obj2) {
		return compareDayGroups((DayGroup) obj1, (DayGroup) obj2);
	}
}
