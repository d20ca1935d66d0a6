/*
 * Dialog button handler that turns a link's query parameters into a new local schedule. It reads
 * the title, the optional description, location and url, the allday flag and the time. It stores
 * the schedule in the primary calendar under the current account with a fresh UUID. If the insert
 * returns a positive id, it then adds any alarms, records the id and link source in
 * ScheduleTokenPrefs and opens the schedule. The activity is finished whether or not the schedule
 * was stored.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.net.Uri;

import com.funambol.util.StringUtils;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.ScheduleTokenPrefs;
import com.sollerix.coco.schedule.ScheduleOpenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

class LinkCreateScheduleListener implements DialogInterface.OnClickListener { public void onClick(DialogInterface dialog, int which) { ScheduleDao calendarDao = new ScheduleDao(this.activity);
        Schedule schedule = new Schedule();
        schedule.setTitle(this.uri.getQueryParameter("title"));
        if (this.uri.getQueryParameter("desc") != null)
          schedule.setDescription(this.uri.getQueryParameter("desc"));
        if (this.uri.getQueryParameter("loc") != null)
          schedule.setLocation(this.uri.getQueryParameter("loc"));
        if (this.uri.getQueryParameter("url") != null)
          schedule.setUrl(this.uri.getQueryParameter("url"));
        // Boolean.valueOf treats a missing value, or any value other than "true" ignoring case, as
        // false, so the schedule is timed unless allday is true.
        schedule.setAllDay(Boolean.valueOf(this.uri.getQueryParameter("allday")).booleanValue());
        try
        {
Calendar startDay;
          // all-day schedules start at 9:00 of the given date
          if (schedule.isAllDay()) { SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            startDay = Calendar.getInstance();
            startDay.setTime(dayFormat.parse(this.uri.getQueryParameter("time")));
            startDay.set(Calendar.HOUR_OF_DAY, 9);
            startDay.set(Calendar.MINUTE, 0);
            startDay.set(Calendar.SECOND, 0);
            startDay.set(Calendar.MILLISECOND, 0);
            schedule.setStartDate(startDay.getTime()); } else {
            // Timed schedules parse the time with the format passed in by the caller.
            schedule.setStartDate(this.format.parse(this.uri.getQueryParameter("time")));
          }
        }
        catch (ParseException e) {
          // An unparseable time, for either kind of schedule, falls back to today at 9:00.
          Calendar today = Calendar.getInstance();
          today.set(Calendar.HOUR_OF_DAY, 9);
          today.set(Calendar.MINUTE, 0);
          today.set(Calendar.SECOND, 0);
          today.set(Calendar.MILLISECOND, 0);
          schedule.setStartDate(today.getTime());
          e.printStackTrace();
        }

        schedule.setOwnerId(new AccountManager(this.activity).getAccount().getUserId());
        schedule.setUuid(UUID.randomUUID().toString());
        schedule.setCalendarId(calendarDao.getPrimaryCalendarId());
        long scheduleId = calendarDao.addSchedule(schedule);

        if (scheduleId > 0L)
        {
          if (!StringUtils.isEmpty(this.uri.getQueryParameter("alarm"))) {
            // The id is set on the schedule before its alarms are added, because addAlarms
            // receives the schedule itself.
            schedule.setScheduleId(scheduleId);
            try {
              // alarm must be a JSON array of integers; e.g. [10,60] gives alarms 10 and 60. A
              // malformed array skips all alarms but keeps the schedule.
              JSONArray alarmArray = new JSONArray(this.uri.getQueryParameter("alarm"));
              List alarmList = new ArrayList();
              for (int i = 0; i < alarmArray.length(); i++) {
                alarmList.add(Integer.valueOf(alarmArray.getInt(i)));
              }
              ScheduleAlarmHelper alarmHelper = new ScheduleAlarmHelper();
              alarmHelper.addAlarms(this.activity, alarmList, schedule);
            }
            catch (JSONException e) {
              e.printStackTrace();
            }

          }

          ScheduleTokenPrefs tokenPrefs = new ScheduleTokenPrefs(this.activity);
          tokenPrefs.setScheduleId(scheduleId);
          if (this.uri.getQueryParameter("srcName") != null)
            tokenPrefs.setSourceName(this.uri.getQueryParameter("srcName"));
          if (this.uri.getQueryParameter("srcUrl") != null)
            tokenPrefs.setSourceUrl(this.uri.getQueryParameter("srcUrl"));
          // Opens the new schedule with the same extra arguments LinkResultHandler uses.
          ScheduleOpenUtils.openSchedule(this.activity, scheduleId, null, 0L, Long.MIN_VALUE);
        }
        this.activity.finish(); }

	/**
	 * All three fields are set by the constructor; format parses the time of timed schedules only.
	 */
	final LinkListener activity;
	final Uri uri;
    final SimpleDateFormat format;
    LinkCreateScheduleListener(LinkListener activity, Uri uri, SimpleDateFormat format){
        this.activity = activity;
        this.uri = uri;
        this.format = format;
    }
}
