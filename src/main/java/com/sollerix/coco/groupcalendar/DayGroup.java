/*
 * One day of the list: its date plus that day's schedule items, shown under one header row.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.infolist.EventItem;

import java.util.ArrayList;
import java.util.Calendar;

public class DayGroup{
    public Calendar date;
    public ArrayList<EventItem> schedules = new ArrayList<EventItem>();
}
