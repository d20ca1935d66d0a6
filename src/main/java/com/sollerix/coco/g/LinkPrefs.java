/*
 * Wraps four private preference files. Three are deprecated link lookups keyed by URL or calendar
 * name. The fourth is a followers map whose keys and values are caller-supplied strings.
 * hasSchedule uses none of the files and asks ScheduleDao for a schedule by suuid instead.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

/**
 * 链接后面接的数据
 * 日程相关
 */
public class LinkPrefs {
    private SharedPreferences scheduleLinkPrefs;
    private SharedPreferences calendarLinkPrefs;
    private SharedPreferences srcLinkPrefs;
    private SharedPreferences followersPrefs;

    public LinkPrefs(Context context) {
        scheduleLinkPrefs = context.getSharedPreferences("schedule_link",
                Context.MODE_PRIVATE);
        calendarLinkPrefs = context.getSharedPreferences("calendar_link",
                Context.MODE_PRIVATE);
        srcLinkPrefs = context.getSharedPreferences("src_link",
                Context.MODE_PRIVATE);
        // The file name is spelled "folloers"; renaming it would leave existing follower entries
        // unread.
        followersPrefs = context.getSharedPreferences("folloers",
                Context.MODE_PRIVATE);
    }

    /**
     * 清除日程的连接后面的数据
     */
    public void clearLinks() {
        // Only the three link files are cleared; follower entries survive.
        scheduleLinkPrefs.edit().clear().commit();
        calendarLinkPrefs.edit().clear().commit();
        srcLinkPrefs.edit().clear().commit();
    }

    public void putFollower(String followers, String followerId) {
        followersPrefs.edit().putString(followers, followerId).commit();
    }

    public String getFollower(String followers) {
        // Returns "{}" for an unknown key.
        return followersPrefs.getString(followers, "{}");
    }

    public boolean hasSchedule(Context context, String suuid) {
        ScheduleDao scheduleDao = new ScheduleDao(context);
        Schedule schedule = scheduleDao.getScheduleBySuuid(suuid);
        // Returns false when no schedule has this suuid or when its sync state is "d". Any other
        // state, including null, counts as present.
        return(schedule != null && !"d".equals(schedule.getSyncState()));
    }

    /**
     * 判断$key后面是不是包含数据
     */
    @Deprecated
    public boolean containsScheduleLink(String key) {
        return scheduleLinkPrefs.contains(key);
    }

    /**
     * 获取$url后面的数据
     */
    @Deprecated
    public String getScheduleLink(String url) {
        // Returns null for a missing url, whereas getSrcLink returns "" and getCalendarLink
        // returns 0.
        return scheduleLinkPrefs.getString(url, null);
    }

    @Deprecated
    public long getCalendarLink(String calendarName) {
        return calendarLinkPrefs.getLong(calendarName, 0);
    }

    @Deprecated
    public String getSrcLink(String url) {
        return srcLinkPrefs.getString(url, "");
    }
}
