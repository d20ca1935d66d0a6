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

/**
 * Builds a schedule from the link's query parameters, saves it to the primary calendar, then
 * finishes. desc, loc and url are optional.
 */
class LinkCreateScheduleListener implements DialogInterface.OnClickListener { public void onClick(DialogInterface paramDialogInterface, int paramInt) { ScheduleDao calendarDao = new ScheduleDao(this.activity);
        Schedule localSchedule = new Schedule();
        localSchedule.setTitle(this.uri.getQueryParameter("title"));
        if (this.uri.getQueryParameter("desc") != null)
          localSchedule.setDescription(this.uri.getQueryParameter("desc"));
        if (this.uri.getQueryParameter("loc") != null)
          localSchedule.setLocation(this.uri.getQueryParameter("loc"));
        if (this.uri.getQueryParameter("url") != null)
          localSchedule.setUrl(this.uri.getQueryParameter("url"));
        // Boolean.valueOf is true only for "true" in any case. A missing allday means timed.
        localSchedule.setAllDay(Boolean.valueOf(this.uri.getQueryParameter("allday")).booleanValue());
        try
        {
Calendar localCalendar3;
          // all-day schedules start at 9:00 of the given date
          if (localSchedule.isAllDay()) { SimpleDateFormat localSimpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
            localCalendar3 = Calendar.getInstance();
            localCalendar3.setTime(localSimpleDateFormat3.parse(this.uri.getQueryParameter("time")));
            localCalendar3.set(Calendar.HOUR_OF_DAY, 9);
            localCalendar3.set(Calendar.MINUTE, 0);
            localCalendar3.set(Calendar.SECOND, 0);
            localCalendar3.set(Calendar.MILLISECOND, 0);
            localSchedule.setStartDate(localCalendar3.getTime()); } else {
            // Timed values are parsed with the format given by the caller.
            localSchedule.setStartDate(this.format.parse(this.uri.getQueryParameter("time")));
          }
        }
        catch (ParseException localParseException) {
          // An unparseable time falls back to today at 09:00.
          Calendar localCalendar2 = Calendar.getInstance();
          localCalendar2.set(Calendar.HOUR_OF_DAY, 9);
          localCalendar2.set(Calendar.MINUTE, 0);
          localCalendar2.set(Calendar.SECOND, 0);
          localCalendar2.set(Calendar.MILLISECOND, 0);
          localSchedule.setStartDate(localCalendar2.getTime());
          localParseException.printStackTrace();
        }

        // Every created schedule gets a fresh random UUID, the current account as owner and the
        // primary calendar.
        localSchedule.setOwnerId(new AccountManager(this.activity).getAccount().getUserId());
        localSchedule.setUuid(UUID.randomUUID().toString());
        localSchedule.setCalendarId(calendarDao.getPrimaryCalendarId());
        long l = calendarDao.addSchedule(localSchedule);

        // A non-positive id skips alarms, source info and opening. The activity still finishes.
        if (l > 0L)
        {
          // alarm is a JSON array of ints, e.g. "[10,30]" gives the list [10, 30]. Bad JSON drops
          // the alarms but keeps the schedule.
          if (!StringUtils.isEmpty(this.uri.getQueryParameter("alarm"))) {
            // addAlarms gets the schedule carrying the id returned by addSchedule.
            localSchedule.setScheduleId(l);
            try {
              JSONArray localJSONArray = new JSONArray(this.uri.getQueryParameter("alarm"));
              List localArrayList = new ArrayList();
              for (int i = 0; i < localJSONArray.length(); i++) {
                localArrayList.add(Integer.valueOf(localJSONArray.getInt(i)));
              }
              ScheduleAlarmHelper localScheduleAlarmHelper = new ScheduleAlarmHelper();
              localScheduleAlarmHelper.addAlarms(this.activity, localArrayList, localSchedule);
            }
            catch (JSONException localJSONException) {
              localJSONException.printStackTrace();
            }

          }

          // The link's source name and url are stored against the new schedule id.
          ScheduleTokenPrefs localScheduleTokenPrefs = new ScheduleTokenPrefs(this.activity);
          localScheduleTokenPrefs.setScheduleId(l);
          if (this.uri.getQueryParameter("srcName") != null)
            localScheduleTokenPrefs.setSourceName(this.uri.getQueryParameter("srcName"));
          if (this.uri.getQueryParameter("srcUrl") != null)
            localScheduleTokenPrefs.setSourceUrl(this.uri.getQueryParameter("srcUrl"));
          ScheduleOpenUtils.openSchedule(this.activity, l, null, 0L, Long.MIN_VALUE);
        }
        this.activity.finish(); }

	final LinkListener activity;
	final Uri uri;
    final SimpleDateFormat format;
    LinkCreateScheduleListener(LinkListener activity, Uri uri, SimpleDateFormat format){
        this.activity = activity;
        this.uri = uri;
        this.format = format;
    }
}
