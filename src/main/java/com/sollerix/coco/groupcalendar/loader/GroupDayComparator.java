/*
 * Orders DayGroup objects by the millisecond time of their date, earliest first. compare delegates
 * to compareDates, which uses explicit branches rather than subtracting the long values, so the
 * sign is always correct.
 */
package com.sollerix.coco.groupcalendar.loader;

import com.sollerix.coco.groupcalendar.DayGroup;

import java.util.Comparator;

public class GroupDayComparator implements Comparator<DayGroup> {

	public GroupDayComparator() {
	}

	public int compareDates(DayGroup date1, DayGroup date2) {
		if (date1.date.getTimeInMillis() > date2.date
				.getTimeInMillis())
			return 1;
		else if (date1.date.getTimeInMillis() < date2.date
				.getTimeInMillis())
			return -1;
		else
			return 0;
	}

	@Override
	public int compare(DayGroup object1, DayGroup object2) {
		return compareDates(object1, object2);
	}

}
