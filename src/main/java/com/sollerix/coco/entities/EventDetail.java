/*
 * Plain holder for one calendar event: a long start time, text fields for title, location, detail,
 * owner and note, a separate date string, a count, image and share URLs, and an all-day flag. It
 * has no logic, and each setter stores its argument unchanged.
 */
package com.sollerix.coco.entities;

public class EventDetail {
    /**
     * startTime and date are independent, so setting one never updates the other.
     */
    long startTime;
    String title;
    String location;
    String detail;
    String owner;

    String date;

    /**
     * count defaults to 0 and is only changed through setCount.
     */
    int count;
    /**
     * cover can be set but has no getter in this class, while imageUrl and shareUrl have both.
     */
    String cover;
    String imageUrl;
    String shareUrl;
    String note;
    /**
     * The getter for this flag is named getAllDay, not isAllDay.
     */
    boolean allDay;

    public long getStartTime() {
        return startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getTitle() {
        return title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getCount() {
        return count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public boolean getAllDay() {
        return allDay;
    }
}
