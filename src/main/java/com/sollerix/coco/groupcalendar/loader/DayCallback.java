/*
 * Receives a day's event list: code 0 with a list, or 1 with null when loading fails.
 */
package com.sollerix.coco.groupcalendar.loader;

import com.sollerix.coco.infolist.EventItem;

import java.util.Calendar;
import java.util.List;

public interface DayCallback {
	void onResult(int code, List<EventItem> groups, Calendar date);
}
