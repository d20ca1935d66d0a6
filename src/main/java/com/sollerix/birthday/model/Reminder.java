/*
 * One reminder tied to a Birthday through birthdayId; Birthday clones, sorts and compares lists of
 * these. Sorting uses beforeMinutes alone, while equals checks all five fields, so a comparison of
 * 0 doesn't mean the reminders are equal.
 */
package com.sollerix.birthday.model;

import java.util.Date;

public class Reminder implements Cloneable,Comparable<Object>{

	private long id;
	private long birthdayId;
	private long type;	
	private long beforeMinutes;
	private Date remindDate = new Date();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRemindDate(Date remindDate) {
		this.remindDate = remindDate;
	}

	public long getBirthdayId() {
		return birthdayId;
	}

	public void setBirthdayId(long birthdayId) {
		this.birthdayId = birthdayId;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	/**
	 * Clones remindDate so the copy's date can change without affecting this reminder; the other
	 * fields are primitives.
	 */
	@Override
	public java.lang.Object clone() {
		Reminder o = null;
		try {
			o = (Reminder) super.clone();
			o.remindDate = (Date) this.remindDate.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Orders by beforeMinutes in ascending order, for example 10 before 60. A non-Reminder
	 * argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object ob) {
		Reminder tmp = (Reminder) ob;
		return this.beforeMinutes < tmp.beforeMinutes ? -1 : (this.beforeMinutes == tmp.beforeMinutes ? 0 : 1);
	}

	public long getBeforeMinutes() {
		return beforeMinutes;
	}

	public void setBeforeMinutes(long beforeMinutes) {
		this.beforeMinutes = beforeMinutes;
	}

	public Date getRemindDate() {
		return remindDate;
	}
	
	/**
	 * The exact-class check excludes subclasses; a null remindDate on the other reminder throws
	 * here.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || !object.getClass().equals(Reminder.class)) {
			return false;
		}

		Reminder r = (Reminder) object;

		if (r.id != this.id || r.birthdayId != this.birthdayId ||
				r.type != this.type ||
				r.beforeMinutes != this.beforeMinutes || !r.remindDate.equals(this.remindDate)) {
			return false;
		} else {
			return true;
		}
	}
	
}
