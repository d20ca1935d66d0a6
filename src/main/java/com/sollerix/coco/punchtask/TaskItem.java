/*
 * Plain data holder for one check-in task: values sit in fields read and written through getters
 * and setters, with no checks and nothing derived. Strings start empty and both lists start empty,
 * so a new item returns no null until a setter stores one.
 */
package com.sollerix.coco.punchtask;

import java.util.ArrayList;

/**
 * One daily check-in task. days holds the alarm weekdays (0 = Monday .. 6 = Sunday), time the
 * alarm time "HH:mm" ("" when the alarm is off), checkDates the check-in days as yyyyMMdd.
 * syncState: "" synced, "n" new, "u" updated, "d" deleted.
 */
public class TaskItem {
    private long id;
    private String title = "";
    private String des = "";
    private String pic = "";
    private String url = "";
    /**
     * Order and duplicates are not checked here; whatever list a setter stores is kept as it is.
     */
    private ArrayList<Integer> days = new ArrayList<Integer>();
    private String time = "";
    private ArrayList<Integer> checkDates = new ArrayList<Integer>();
    /**
     * Public, and also the field behind isOpenAlarm and setOpenAlarm, so code writing it directly
     * and code going through those methods change the same flag.
     */
    public boolean alarmEnabled;
    private String alarmDoc = "";
    /**
     * These three counts start at 0 and are only stored here; nothing in this class works them out
     * from checkDates.
     */
    private int totalNum;
    private int todayCheckNum;
    private int averageInsistDays;
    private long createTime;
    private long expireTime;
    /**
     * Starts as "", the synced state, so a fresh item counts as synced until setSyncState marks it
     * new, updated or deleted.
     */
    private String syncState = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<Integer> getDays() {
        return days;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show up in
     * this item; setCheckDates works the same way.
     */
    public void setDays(ArrayList<Integer> days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the live list, so adding a date to it changes this item directly.
     */
    public ArrayList<Integer> getCheckDates() {
        return checkDates;
    }

    public void setCheckDates(ArrayList<Integer> checkDates) {
        this.checkDates = checkDates;
    }

    public boolean isOpenAlarm() {
        return alarmEnabled;
    }

    public void setOpenAlarm(boolean openAlarm) {
        this.alarmEnabled = openAlarm;
    }

    public String getAlarmDoc() {
        return alarmDoc;
    }

    public void setAlarmDoc(String alarmDoc) {
        this.alarmDoc = alarmDoc;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTodayCheckNum() {
        return todayCheckNum;
    }

    public void setTodayCheckNum(int todayCheckNum) {
        this.todayCheckNum = todayCheckNum;
    }

    public int getAverageInsistDays() {
        return averageInsistDays;
    }

    public void setAverageInsistDays(int averageInsistDays) {
        this.averageInsistDays = averageInsistDays;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }
}
