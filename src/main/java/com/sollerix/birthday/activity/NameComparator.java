/*
 * Orders BirthdayItem objects by their pinyin strings using String.compareTo, so the order follows
 * character code values, not locale collation.
 */
package com.sollerix.birthday.activity;

import java.util.Comparator;

class NameComparator implements Comparator{
	final BirthdayActivity activity;
	
	NameComparator(BirthdayActivity activity) {
		this.activity = activity;
	}

	public int compareNames(BirthdayItem item1, BirthdayItem item2) {
		return item1.pinyin.compareTo(item2.pinyin);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareNames((BirthdayItem) obj1, (BirthdayItem) obj2);
	}
}
