/*
 * Holds one birthday row's data for BirthdayAdapter; month is zero-based, and a year of 0 or less
 * counts as unknown.
 */
package com.sollerix.birthday.activity;

class BirthdayItem {
	
	final BirthdayActivity activity;
	BirthdayItem(BirthdayActivity activity) {
		this.activity = activity;
	}

	long birthdayId;
	String name;
	String pinyin;
	int year;
	int month;
	int day;
	int sex;
	boolean isLunar;
	int daysLeft;
	boolean hasAlarm;
	
}
