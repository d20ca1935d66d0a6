package com.sollerix.birthday.model;

/**
 * One birthday found during an import (from the phone contacts or the app's own schedules),
 * before it is saved as a Birthday. month is 0-based; year 0 means the year is unknown.
 */
public class Birthday2 {
	public String name;
	/** 1 = phone contacts, 2 = the app's schedules. */
	public int source;
	public int year;
	public int month;
	public int day;
	public boolean lunar;
	public boolean selected;
	public boolean duplicated;
	/** 0 = male, 1 = female, 2 = unknown, as in the birthday table. */
	public int sex = 2;
}
