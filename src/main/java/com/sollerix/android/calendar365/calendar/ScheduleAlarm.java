/*
 * Holds the data of one alarm as a Serializable value object: its own id, the scheduleId of the
 * schedule it belongs to, start, end, trigger and finish dates, a note, an int type, and snooze
 * and trigger times as longs. Only plain getters and setters act on it, and the setters store the
 * given Date references directly, without copies.
 */
package com.sollerix.android.calendar365.calendar;

import java.io.Serializable;
import java.util.Date;

public class ScheduleAlarm implements Serializable {

    /**
     * Must stay fixed so that previously serialized alarms can still be read back.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    long alarmId;
    long scheduleId;
    Date startDate;
    Date endDate;
    String note;
    int type;
    /**
     * Kept apart from triggerDate; nothing in this class keeps the two values in step.
     */
    long triggerTime;
    Date triggerDate;
    long snoozeTime;
    Date finishDate;

    public long getAlarmId() {
        return alarmId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setTriggerDate(Date triggerDate) {
        this.triggerDate = triggerDate;
    }

    public long getSnoozeTime() {
        return snoozeTime;
    }

    public void setSnoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public Date getTriggerDate() {
        return triggerDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }
}
