/*
 * Pairs a Schedule with a selected flag; both fields are public and mutable.
 */
package com.sollerix.coco.items.schedule;

import com.sollerix.android.calendar365.calendar.Schedule;

public class SelectableSchedule {

	public Schedule schedule;
	public boolean selected;

}
