package com.sollerix.birthday.model;

import java.util.Date;

public class Reminder implements Cloneable,Comparable<Object>{

	private long id;
	private long birthdayId;
	private long type;	
	private long time;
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

	@Override
	public int compareTo(Object ob) {
		Reminder tmp = (Reminder) ob;
		return this.time < tmp.time ? -1 : (this.time == tmp.time ? 0 : 1);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Date getRemindDate() {
		return remindDate;
	}
	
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
				r.time != this.time || !r.remindDate.equals(this.remindDate)) {
			return false;
		} else {
			return true;
		}
	}
	
}
