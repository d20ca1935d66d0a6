/*
 * One day's group of schedules in a list built by DayListResponse; the date holds a start time
 * from its items, and entries sort by that date through compareTo.
 */
package com.sollerix.coco.groupcalendar.entities;

import com.sollerix.coco.items.schedule.SelectableSchedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayEntry
implements Comparable
{
Date date;
List<SelectableSchedule> items;
private String dateLabel;
final DayListResponse owner;

public DayEntry(DayListResponse owner) {
this.owner=owner;
this.date = new Date();
this.items = new ArrayList<SelectableSchedule>();
}

public int compareByDate(DayEntry other)
{
return this.date.compareTo(other.date);
}

public Date getDate()
{
return this.date;
}

// 设置日期标题
public void setDateLabel(String dateLabel) {
	this.dateLabel = dateLabel;
}

public List<SelectableSchedule> getItems(){
	return this.items;
}

/**
 * Casts to DayEntry, so comparing with an object of any other type throws ClassCastException.
 */
@Override
public int compareTo(Object another) {
	return compareByDate((DayEntry)another);
}
}
