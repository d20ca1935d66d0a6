/*
 * Orders BirthdayItems by days left, soonest first: items with 3 and 10 days left compare as -7.
 */
package com.sollerix.birthday.activity;

import java.util.Comparator;

class DaysComparator2 implements Comparator{
	final BirthdayActivity activity;
	
	DaysComparator2(BirthdayActivity activity) {
		this.activity = activity;
	}

	public int compareDays(BirthdayItem item1, BirthdayItem item2) {
		return item1.daysLeft - item2.daysLeft;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		// Casts both arguments, so the sorted list must hold only BirthdayItems.
		return this.compareDays((BirthdayItem) obj1, (BirthdayItem) obj2);
	}
}
