package com.sollerix.android.system.calendar.preference;

/**
 * Class for storing properties of a system Calendar.
 * 
 * 
 */
public class CalendarEntry {
	/**
	 * Compared with LocalCalendar.getId() to match stored entries with system calendars.
	 */
	public long id;
	public String name;
	public boolean display;
}
