/*
 * Row model for a schedule entry in the info list, holding times in milliseconds, flags and text
 * fields set one by one. Several setters share storage: calendar id with remind time, uuid with
 * repeat rule, and original start with end time. The order of calls therefore decides which value
 * a getter returns.
 */
package com.sollerix.coco.infolist;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.ArrayList;

public class ScheduleItem extends EventItem {
	
	Schedule schedule;
	long remindMillis;
	long startMillis;
	long endMillis;
	String location;
	String description;
	boolean allDay;
	String repeatRule;
	/**
	 * Starts as an empty list and has no setter; callers add to the list returned by
	 * getAttachments, which is this same instance.
	 */
	ArrayList<String> attachments = new ArrayList<String>();
	boolean reminder;
	int repeatType;
	int priority;
	boolean done;
	String note;
	/**
	 * Duration and upcoming have setters but no getters here.
	 */
	int duration;
	boolean upcoming;

	public ScheduleItem() {
		// Sets done to false explicitly; a new item is not done until setDone(true) is called.
		done = false;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public void setStartMillis(long d) {
		this.startMillis = d;
	}

	public void setReminder(boolean reminder) {
		this.reminder = reminder;
	}

	public void setEndMillis(long d) {
		this.endMillis = d;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public void setRemindMillis(long d) {
		this.remindMillis = d;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRepeatRule(String repeatRule) {
		this.repeatRule = repeatRule;
	}

	public long getStartMillis() {
		return startMillis;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getEndMillis() {
		return endMillis;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public String getRepeatRule() {
		return repeatRule;
	}

	public long getRemindMillis() {
		return remindMillis;
	}

	public boolean isReminder() {
		return reminder;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public boolean isDone() {
		return done;
	}

	public int getPriority() {
		return priority;
	}

	public ArrayList<String> getAttachments() {
		return attachments;
	}

	public String getNote() {
		return note;
	}

	/**
	 * The calendar id, uuid and original start share the fields that the list click handlers read
	 * (getRemindMillis, getRepeatRule, getEndMillis).
	 */
	public void setCalendarId(long calendarId) {
		this.remindMillis = calendarId;
	}

	public long getCalendarId() {
		return remindMillis;
	}

	/**
	 * Shares repeatRule, so getRepeatRule and getUuid both return whichever of the two was set
	 * last.
	 */
	public void setUuid(String uuid) {
		this.repeatRule = uuid;
	}

	public String getUuid() {
		return repeatRule;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Writes endMillis: after setEndMillis(5000) and then setOriginalStartMillis(3000),
	 * getEndMillis returns 3000.
	 */
	public void setOriginalStartMillis(long originalStartMillis) {
		this.endMillis = originalStartMillis;
	}

	public void setUpcoming(boolean upcoming) {
		this.upcoming = upcoming;
	}
}
