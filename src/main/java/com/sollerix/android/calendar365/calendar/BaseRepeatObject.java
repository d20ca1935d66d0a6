/*
 * Holds the timing and recurrence settings of a repeating item: a start instant in epoch
 * milliseconds, a duration, a time zone ID and a set of repeat fields whose meaning is left to
 * callers. An instance is filled either from a JSONObject, through the constructor calling
 * fromJson, or through the setters. Date setters store epoch milliseconds, with null stored as 0,
 * and the getters turn those back into Date objects. Instances are Serializable and Cloneable.
 */
package com.sollerix.android.calendar365.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRepeatObject implements Serializable, Cloneable{
	
	/**
	 * Changing this value stops instances serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = -672906699040197062L;
	
	/*
     * 起始和结束时间、时区
     */
    protected long startTime;
    protected int duration;
    protected String timezone;
    protected int repeatType;
    protected boolean repeatFinished;
    /**
     * Epoch milliseconds; 0 means no stop time, which getRepeatStopTime reports as null.
     */
    protected long repeatStopTime;

    protected int repeatCount;
    protected int repeatFrequency;
    protected String repeatMonth;
    protected String repeatMonthDay;
    protected String repeatDay;
    protected String repeatWeekNumber;
    protected String repeatYearDay;
    
    /**
     * Not filled by fromJson or any setter in this class; getRepeatDates returns an empty list
     * while it is null.
     */
    protected List<ExceptionDate> repeatEntries;
    /**
     * Epoch milliseconds, set here only through setRepeatUntil, with null stored as 0.
     */
    protected long repeatUntil;
    
    public BaseRepeatObject() {
    	
    }
    
    /**
     * A JSONException from fromJson is printed and swallowed, so a bad value leaves the object
     * partly filled: keys read before the failing one keep their parsed values and the rest keep
     * their defaults of 0, false or null.
     */
    public BaseRepeatObject(JSONObject data) {
		try {
			fromJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Each key is copied only when present and not JSON null, so an absent key leaves the current
     * value. Where two spellings exist the later check wins: for {"startTime":1000,"start":2000}
     * startTime ends as 2000, and likewise tz overrides timezone and repeat_type overrides
     * repeatType. repeatUntil and repeatEntries are not read here. A value that getLong, getInt or
     * getBoolean cannot convert throws JSONException and stops the remaining keys.
     */
    private void fromJson(JSONObject dataObject) throws JSONException {
		if (dataObject.has("startTime") && !isJsonNull(dataObject, "startTime"))
			this.startTime = dataObject.getLong("startTime");
		if (dataObject.has("start") && !isJsonNull(dataObject, "start"))
			this.startTime = dataObject.getLong("start");
		if (dataObject.has("duration") && !isJsonNull(dataObject, "duration"))
			this.duration = dataObject.getInt("duration");
		if (dataObject.has("timezone") && !isJsonNull(dataObject, "timezone"))
			this.timezone = dataObject.getString("timezone");
		if (dataObject.has("tz") && !isJsonNull(dataObject, "tz"))
			this.timezone = dataObject.getString("tz");
		if (dataObject.has("repeatType") && !isJsonNull(dataObject, "repeatType"))
			this.repeatType = dataObject.getInt("repeatType");
		if (dataObject.has("repeat_type") && !isJsonNull(dataObject, "repeat_type"))
			this.repeatType = dataObject.getInt("repeat_type");
		if (dataObject.has("repeatFinished") && !isJsonNull(dataObject, "repeatFinished"))
			this.repeatFinished = dataObject.getBoolean("repeatFinished");
		if (dataObject.has("repeatStopTime") && !isJsonNull(dataObject, "repeatStopTime"))
			this.repeatStopTime = dataObject.getLong("repeatStopTime");
		if (dataObject.has("repeatCount") && !isJsonNull(dataObject, "repeatCount"))
			this.repeatCount = dataObject.getInt("repeatCount");
		if (dataObject.has("repeatFrequency") && !isJsonNull(dataObject, "repeatFrequency"))
			this.repeatFrequency = dataObject.getInt("repeatFrequency");
		if (dataObject.has("repeatMonth") && !isJsonNull(dataObject, "repeatMonth"))
			this.repeatMonth = dataObject.getString("repeatMonth");
		if (dataObject.has("repeatMonthDay") && !isJsonNull(dataObject, "repeatMonthDay"))
			this.repeatMonthDay = dataObject.getString("repeatMonthDay");
		if (dataObject.has("repeatDay") && !isJsonNull(dataObject, "repeatDay"))
			this.repeatDay = dataObject.getString("repeatDay");
		if (dataObject.has("repeatWeekNumber") && !isJsonNull(dataObject, "repeatWeekNumber"))
			this.repeatWeekNumber = dataObject.getString("repeatWeekNumber");
		if (dataObject.has("repeatYearDay") && !isJsonNull(dataObject, "repeatYearDay"))
			this.repeatYearDay = dataObject.getString("repeatYearDay");
    }
    
    /**
     * @return the startDate
     */
    public Date getStartDate() {

        // A startTime of 0, the default, yields a Date at the epoch rather than null.
        return new Date(this.startTime);
    }
    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
    /**
     * @param repeatMonth the repeatMonth to set
     */
    public void setRepeatMonth(String repeatMonth) {
        this.repeatMonth = repeatMonth;
    }
    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
    	// Null clears the start to 0, which getStartDate then reports as the epoch.
    	if (startDate != null)
    		this.startTime = startDate.getTime();
    	else this.startTime = 0;
    }
    /**
     * @param repeatFinished the repeatFinished to set
     */
    public void setRepeatFinished(boolean repeatFinished) {
        this.repeatFinished = repeatFinished;
    }
    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }
    /**
     * @param repeatType the repeatType to set
     */
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
    /**
     * @param repeatMonthDay the repeatMonthDay to set
     */
    public void setRepeatMonthDay(String repeatMonthDay) {
        this.repeatMonthDay = repeatMonthDay;
    }
    /**
     * @param repeatStopTime the repeatStopTime to set
     */
    public void setRepeatStopTime(Date repeatStopTime) {
        if (repeatStopTime != null)
            this.repeatStopTime = repeatStopTime.getTime();
        else this.repeatStopTime = 0;
    }
    /**
     * @return the repeatType
     */
    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
    /**
     * @param repeatDay the repeatDay to set
     */
    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public void setRepeatUntil(Date repeatUntil) {
        // Null stores 0, and getRepeatUntil does not map 0 back to null.
        if (repeatUntil != null)
            this.repeatUntil = repeatUntil.getTime();
        else this.repeatUntil = 0;
    }
    
    @Override
    public Object clone() {
        BaseRepeatObject repeat = null;
        try{
            // Object.clone copies each field as is, so the clone shares the repeatEntries list and
            // its elements with this instance. If the exception were thrown, null would be
            // returned.
            repeat=(BaseRepeatObject)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return repeat;
    }
    /**
     * @param repeatFrequency the repeatFrequency to set
     */
    public void setRepeatFrequency(int repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }
    /**
     * @param repeatWeekNumber the repeatWeekNumber to set
     */
    public void setRepeatWeekNumber(String repeatWeekNumber) {
        this.repeatWeekNumber = repeatWeekNumber;
    }
    /**
     * @return the repeatFinished
     */
    public boolean isRepeatFinished() {
        return repeatFinished;
    }
    /**
     * @return the repeatStopTime
     */
    public Date getRepeatStopTime() {
        // 0 is the stored form of no stop time, so it comes back as null; any other value becomes
        // a new Date on each call, so changing the returned Date does not change this object.
        return repeatStopTime == 0 ? null : new Date(repeatStopTime);
    }
    /**
     * @param repeatYearDay the repeatYearDay to set
     */
    public void setRepeatYearDay(String repeatYearDay) {
        this.repeatYearDay = repeatYearDay;
    }
    /**
     * @return the repeatCount
     */
    public int getRepeatCount() {
        return repeatCount;
    }
    
    /**
     * @param timezone the timezone to set
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
    /**
     * @return the repeatFrequency
     */
    public int getRepeatFrequency() {
        return repeatFrequency;
    }
    /**
     * @return the repeatMonth
     */
    public String getRepeatMonth() {
        return repeatMonth;
    }
    /**
     * @return the repeatMonthDay
     */
    public String getRepeatMonthDay() {
        return repeatMonthDay;
    }
    /**
     * @return the repeatDay
     */
    public String getRepeatDay() {
        return repeatDay;
    }
    /**
     * @return the repeatWeekNumber
     */
    public String getRepeatWeekNumber() {
        return repeatWeekNumber;
    }
    /**
     * @return the repeatYearDay
     */
    public String getRepeatYearDay() {
        return repeatYearDay;
    }
    /**
     * @return the timezone
     */
    public String getTimezone() {
        // A null zone is replaced by "Asia/Shanghai" and stored in the field, so later
        // serialization or cloning carries that ID too.
        if (timezone == null)
            timezone = "Asia/Shanghai";
        return timezone;
    }
    
    /**
     * Builds a new list on each call holding the date of each entry, in list order; a null entry
     * list gives an empty list, not null.
     */
    public List<Date> getRepeatDates() {
    	List<Date> dates = new ArrayList<Date>();
    	if (this.repeatEntries != null) {
    		for(ExceptionDate e : this.repeatEntries) {
				dates.add(e.getDate());
			}
    	}
        return dates;
    }
	
    /**
     * @return the repeatUntil
     */
    public Date getRepeatUntil() {
        // Unlike getRepeatStopTime, a stored 0 yields a Date at the epoch instead of null.
        return new Date(repeatUntil);
    }
    
    /**
     * get throws JSONException when the key is absent, so callers check has first; the NULL
     * comparison and isNull both catch an explicit JSON null.
     */
    protected boolean isJsonNull(JSONObject data, String key) throws JSONException {
		return JSONObject.NULL == data.get(key) || data.isNull(key);
	}
}
