/*
 * Holds one birthday-style event with its reminders, and supports deep copying and field-by-field
 * comparison. clone copies the mutable Date fields and each Reminder, so edits to the copy don't
 * reach the original. equals compares every field, using isEqual for nullable strings and
 * sameReminders for an order-independent reminder check. Fields start with non-null defaults,
 * which equals depends on for this object's Date fields and reminder list.
 */
package com.sollerix.birthday.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Birthday implements Cloneable {

	private long id = 0;					// 事件的id
	private String name = "";				// 事件的名字
	private String note = "";				// 事件的备注
	private Date birthDate = new Date();	// 时间
	private String calendarType = "S";	// 事件的日历类型
	private List<Reminder> reminders = new ArrayList<Reminder>(); // 提醒，列表
	private String category = "";		// 事件分类
	private String repeatFlag = "n";		// 重复标志
	private Date createTime = new Date();	// 创建时间
	private Date updateTime = new Date();	// 修改时间
	private int year = 0;					// 今年的事件的年份
	private int month = 0;					// 今年事件的月份
	private long remindTime = 0;			// 提醒时间
	private String tag = "";				// 事件的tag	
	private int remindType = 2;				// 事件的提醒类型
	private int status = 0;					// 事件的状态
	private int offset = 0;
	private int order = 0;					// 置顶值
	
	/**
	 * Null-aware string comparison: two nulls are equal, but null and "" are not.
	 */
	private boolean isEqual(String str1, String str2)
	{
		boolean equal = (str1 == null && str2 == null);
		if(str1 !=null && str1.equals(str2))
			equal = true;
		return equal;
	}
	
	/**
	 * Compares reminder lists regardless of order by sorting copies by beforeMinutes, leaving the
	 * callers' lists untouched. The size check comes first, so lists of different lengths are
	 * never sorted.
	 */
	private static boolean sameReminders(List<Reminder> reminders1, List<Reminder> reminders2)
	{
		if(reminders1.size() != reminders2.size())
           return false;
	    reminders1 = new ArrayList<Reminder>(reminders1);
	    reminders2 = new ArrayList<Reminder>(reminders2);
	    // Collections.sort is stable, so reminders with the same beforeMinutes keep their input
	    // order for the pairwise check below.
	    Collections.sort(reminders1);	    
	    Collections.sort(reminders2);

	    for(int i=0;i<reminders1.size();i++){
	    	if(!reminders1.get(i).equals(reminders2.get(i)))
	        	return false;
	    }
	    
	    return true;
	}
	
	public long getId() {
		return id;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setReminders(List<Reminder> reminders) {
		this.reminders = reminders;
	}
	
	public String getName() {
		return name;
	}
	
	public void setRemindType(int remindType)
	{
		this.remindType = remindType;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getNote() {
		return note;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}
	
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Deep copy: the three Dates and every Reminder are cloned, while Strings and primitives are
	 * shared or copied by super.clone. The class implements Cloneable, so the catch is not reached
	 * from here.
	 */
	@Override
	public java.lang.Object clone() {
		Birthday o = null;
		try {
			o = (Birthday) super.clone();
			o.birthDate = (Date)birthDate.clone();
			o.createTime = (Date)createTime.clone();
			o.updateTime = (Date)updateTime.clone(); 
			
			// A fresh list keeps additions or removals on the copy from changing the original's
			// reminders.
			o.reminders = new ArrayList<Reminder>(); 
			for(Reminder r : reminders)
			{
				Reminder nr = (Reminder)r.clone();
				o.reminders.add(nr);
			}	

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCalendarType() {
		return calendarType;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setRepeatFlag(String repeatFlag) {
		this.repeatFlag = repeatFlag;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Matches on the exact class, so a subclass instance is never equal to a Birthday.
		if (object == null || !object.getClass().equals(Birthday.class)) {
			return false;
		}

		Birthday d = (Birthday) object;

		// Any single differing field makes the objects unequal. A null Date on this object throws,
		// while a null on the other side only yields false.
		if (id != d.getId() || !isEqual(name, d.getName()) || !isEqual(note, d.getNote()) ||
				!birthDate.equals(d.getBirthDate()) || !isEqual(calendarType, d.getCalendarType()) || 
				!sameReminders(reminders ,d.getReminders()) || !isEqual(category, d.getCategory()) || 
				!isEqual(repeatFlag, d.getRepeatFlag()) || !createTime.equals(d.getCreateTime()) || 
				!updateTime.equals(d.getUpdateTime()) || year != d.getYear() || 
				month != d.getMonth() || remindTime != d.getRemindTime() || 
				!isEqual(tag, d.getTag()) || this.remindType != d.getRemindType() ||
				status != d.getStatus() || offset != d.getOffset() ||
				order != d.getOrder()) {
			return false;
		} else {
			return true;
		}
	}

	public List<Reminder> getReminders() {
		return reminders;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCategory() {
		return category;
	}

	public String getRepeatFlag() {
		return repeatFlag;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public String getTag() {
		return tag;
	}

	public int getRemindType() {
		return remindType;
	}

	public int getStatus() {
		return status;
	}

	public int getOffset() {
		return offset;
	}

	public int getOrder() {
		return order;
	}
}
