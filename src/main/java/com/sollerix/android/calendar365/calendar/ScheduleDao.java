/*
 * Reads and writes calendar and schedule rows in the app's database content provider through a
 * ContentResolver, converting between Cursor rows or ContentValues and the Calendar365 and
 * Schedule model objects. Schedule queries mostly combine syncFilterAlt (rows not marked 'd') with
 * accessFilter. Day and range lookups pass non-repeating matches and candidate repeating schedules
 * to RangeRepeatExpander for expansion. The schedule conversion helpers stamp created and modified
 * times, and many mutating methods then broadcast a calendar or schedule update Intent. Calendar
 * ids also serve as XGPushManager tags, which are set for public calendars and removed when
 * calendars are deleted or user data is cleared.
 */
package com.sollerix.android.calendar365.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.funambol.util.v;
import com.tencent.android.tpush.XGPushManager;
import com.sollerix.android.calendar365.calendar.repeat.RangeRepeatExpander;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ScheduleDao {
    /* Excludes rows marked as deleted */
    public static String syncFilter = "( sync_state ISNULL OR sync_state != \'d\' )";
    /**
     * Holds the same condition text as syncFilter. Schedule queries use this field, and calendar
     * queries use syncFilter.
     */
    public static String syncFilterAlt = "( sync_state ISNULL OR sync_state != \'d\' )";

    /* Keeps schedules whose access type is not negative. */
    public static String accessFilter = "(access_type >= 0)";
    /**
     * Used only by getSchedulesBetween. Schedules built from this projection carry timing and
     * repeat fields but no _id, title or calendar_id, because cursorToSchedules skips any column
     * it cannot find.
     */
    private static final String[] scheduleColumns = new String[] {
            "start_time", // 0
            "duration",
            "timezone",
            "repeat_type",
            "repeat_finished",
            "repeat_stop_time",
            "repeat_count",
            "repeat_frequency",
            "repeat_month",
            "repeat_monthday",
            "repeat_day",
            "repeat_weekno",
            "repeat_yearday",
            "extension"
    };

    Context context;
    /**
     * Protected and non-final. Most methods call context.getContentResolver() again whenever it is
     * null, before using it.
     */
    protected ContentResolver resolver;
    /**
     * URIs of the provider's calendar and schedule tables, set once in the constructor. URIs for
     * the alarm, share and sqlite_sequence tables are built inline where they are used.
     */
    protected Uri calendarUri, scheduleUri;

    /**
     * Both table URIs and the resolver are ready before any other method runs.
     */
    public ScheduleDao(Context context) {
        this.calendarUri = Uri.parse("content://com.sollerix.coco.provider.database/name/calendar");
        this.scheduleUri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule");
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * @param cursor the source cursor
     * @return a calendar list from the source cursor
     */
    public static List<Calendar365> cursorToCalendars(Cursor cursor) {
        // A null cursor yields an empty list. A non-null cursor is always closed here, even when
        // it has no rows, so callers must not use it afterwards.
        List<Calendar365> calendars = new ArrayList<Calendar365>();
        if (cursor == null)
            return calendars;

        if (cursor.getCount() > 0) {
            // Each column index is looked up once. A value of -1 means the projection lacks that
            // column, and the matching setter is skipped, so partial projections leave those
            // fields at their Calendar365 defaults.
            int iaccessType = cursor.getColumnIndex("access_type");
            int iCalendarType = cursor.getColumnIndex("calendar_type");
            int iCreated = cursor.getColumnIndex("created");
            int iDataDomain = cursor.getColumnIndex("data_domain");
            int iDescription = cursor.getColumnIndex("description");
            int iPrimary = cursor.getColumnIndex("is_primary");
            int iPublic = cursor.getColumnIndex("is_public");
            int iLocation = cursor.getColumnIndex("location");
            int iModified = cursor.getColumnIndex("modified");
            int iOwnerId = cursor.getColumnIndex("owner_id");
            int iPubStatusOnly = cursor.getColumnIndex("pub_status_only");
            int iSearchable = cursor.getColumnIndex("searchable");
            int iSyncState = cursor.getColumnIndex("sync_state");
            int iTimezone = cursor.getColumnIndex("timezone");
            int iTitle = cursor.getColumnIndex("title");
            int iUuid = cursor.getColumnIndex("uuid");
            int iId = cursor.getColumnIndex("_id");
            int iColor = cursor.getColumnIndex("color");
            int iEnabled = cursor.getColumnIndex("display");
            int iTheme = cursor.getColumnIndex("theme");
            int iExt = cursor.getColumnIndex("extend");
            int iSafePeriod = cursor.getColumnIndex("update_notice");
            int iBirthday = cursor.getColumnIndex("schedule_alert");
            int iLogo = cursor.getColumnIndex("logo");

            // moveToFirst then isAfterLast walks every row once, and each row becomes one
            // Calendar365 appended in cursor order.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Calendar365 calendar = new Calendar365();
                if (iLogo != -1)
                    calendar.setLogo(cursor.getString(iLogo));
                if (iaccessType != -1)
                    calendar.setAccessType(cursor.getInt(iaccessType));
                if (iCalendarType != -1)
                    calendar.setCalendarType(cursor.getInt(iCalendarType));
                // created and modified are stored as epoch milliseconds and wrapped in new Date
                // objects.
                if (iCreated != -1)
                    calendar.setCreated(new Date(cursor.getLong(iCreated)));
                if (iDataDomain != -1)
                    calendar.setDataDomain(cursor.getString(iDataDomain));
                if (iDescription != -1)
                    calendar.setDescription(cursor.getString(iDescription));
                if (iId != -1)
                    calendar.setId(cursor.getLong(iId));
                if (iLocation != -1)
                    calendar.setLocation(cursor.getString(iLocation));
                if (iModified != -1)
                    calendar.setModified(new Date(cursor.getLong(iModified)));
                if (iOwnerId != -1)
                    calendar.setOwnerId(cursor.getLong(iOwnerId));
                // Flags are stored as integers, and only the value 1 reads as true. Any other
                // number, such as 2, reads as false.
                if (iPrimary != -1)
                    calendar.setPrimary(cursor.getInt(iPrimary) == 1);
                if (iPublic != -1)
                    calendar.setPublic(cursor.getInt(iPublic) == 1);
                if (iPubStatusOnly != -1)
                    calendar.setPubStatusOnly(cursor.getInt(iPubStatusOnly) == 1);
                if (iSearchable != -1)
                    calendar.setSearchable(cursor.getInt(iSearchable) == 1);
                if (iSyncState != -1)
                    calendar.setSyncState(cursor.getString(iSyncState));
                if (iTimezone != -1)
                    calendar.setTimezone(cursor.getString(iTimezone));
                if (iTitle != -1)
                    calendar.setTitle(cursor.getString(iTitle));
                if (iUuid != -1)
                    calendar.setUuid(cursor.getString(iUuid));
                if (iColor != -1)
                    calendar.setColor(cursor.getString(iColor));
                // The display column maps to the enabled flag. getVisibleCalendars selects rows
                // with display = 1.
                if (iEnabled != -1)
                    calendar.setEnabled(cursor.getInt(iEnabled) == 1);
                if (iTheme != -1)
                    calendar.setTheme(cursor.getString(iTheme));
                if (iExt != -1)
                    calendar.setExt(cursor.getString(iExt));
                // The update_notice column maps to safePeriod and schedule_alert maps to birthday.
                // calendarToValues writes them back to the same columns as 1 or 0.
                if (iSafePeriod != -1)
                    calendar.setSafePeriod(cursor.getInt(iSafePeriod) == 1);
                if (iBirthday != -1)
                    calendar.setBirthday(cursor.getInt(iBirthday) == 1);
                calendars.add(calendar);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return calendars;
    }

    /**
     * @param cursor the source cursor
     * @return a schedule list from the source cursor
     */
    public static List<Schedule> cursorToSchedules(Cursor cursor) {
        // Same contract as cursorToCalendars: a null cursor gives an empty list, and a non-null
        // cursor is closed before returning.
        List<Schedule> schedules = new ArrayList<Schedule>();
        if (cursor == null)
            return schedules;

        if (cursor.getCount() > 0) {
            int iid = cursor.getColumnIndex("_id");
            int iaccessType = cursor.getColumnIndex("access_type");
            int iAllday = cursor.getColumnIndex("allday_event");
            int iCalendarId = cursor.getColumnIndex("calendar_id");
            int iCompleted = cursor.getColumnIndex("check_completed");
            int iCreated = cursor.getColumnIndex("created");
            int iDescription = cursor.getColumnIndex("description");
            int iDuration = cursor.getColumnIndex("duration");
            int iLocation = cursor.getColumnIndex("location");
            int iModified = cursor.getColumnIndex("modified");
            int iOwnerId = cursor.getColumnIndex("owner_id");
            int iRepeat_count = cursor.getColumnIndex("repeat_count");
            int iRepeat_day = cursor.getColumnIndex("repeat_day");
            int iRepeat_finished = cursor.getColumnIndex("repeat_finished");
            int iRepeat_frequency = cursor.getColumnIndex("repeat_frequency");
            int iRepeat_month = cursor.getColumnIndex("repeat_month");
            int iRepeat_monthday = cursor.getColumnIndex("repeat_monthday");
            int iRepeat_stop_time = cursor.getColumnIndex("repeat_stop_time");
            int iRepeat_type = cursor.getColumnIndex("repeat_type");
            int iRepeat_weekno = cursor.getColumnIndex("repeat_weekno");
            int iRepeat_yearday = cursor.getColumnIndex("repeat_yearday");
            int iStart_time = cursor.getColumnIndex("start_time");
            int iStatus_busy = cursor.getColumnIndex("status_busy");
            int iTimezone = cursor.getColumnIndex("timezone");
            int iTitle = cursor.getColumnIndex("title");
            int iUrl = cursor.getColumnIndex("url");
            int iCalendarType = cursor.getColumnIndex("calendar_type");
            int iSyncState = cursor.getColumnIndex("sync_state");
            int iUuid = cursor.getColumnIndex("uuid");
            int iExtension = cursor.getColumnIndex("extension");
            int iSuuid = cursor.getColumnIndex("suuid");
            int iScid = cursor.getColumnIndex("scid");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Schedule schedule = new Schedule();
                if (iid != -1)
                    schedule.setScheduleId(cursor.getLong(iid));
                if (iaccessType != -1)
                    schedule.setAccessType(cursor.getInt(iaccessType));
                if (iAllday != -1)
                    schedule.setAllDay(cursor.getInt(iAllday) == 1);
                // calendar_id is read with getInt and widened to long. owner_id is read the same
                // way further down.
                if (iCalendarId != -1)
                    schedule.setCalendarId((long) cursor.getInt(iCalendarId));
                if (iCompleted != -1)
                    schedule.setCheckCompleted(cursor.getInt(iCompleted) == 1);
                if (iCreated != -1)
                    schedule.setCreated(cursor.getLong(iCreated));
                if (iDescription != -1)
                    schedule.setDescription(cursor.getString(iDescription));
                if (iDuration != -1)
                    schedule.setDuration(cursor.getInt(iDuration));
                if (iLocation != -1)
                    schedule.setLocation(cursor.getString(iLocation));
                if (iModified != -1)
                    schedule.setModified(cursor.getLong(iModified));
                if (iOwnerId != -1)
                    schedule.setOwnerId((long) cursor.getInt(iOwnerId));
                if (iRepeat_count != -1)
                    schedule.setRepeatCount(cursor.getInt(iRepeat_count));
                if (iRepeat_day != -1)
                    schedule.setRepeatDay(cursor.getString(iRepeat_day));
                if (iRepeat_finished != -1)
                    schedule.setRepeatFinished(cursor.getInt(iRepeat_finished) == 1);
                if (iRepeat_frequency != -1)
                    schedule.setRepeatFrequency(cursor.getInt(iRepeat_frequency));
                if (iRepeat_month != -1)
                    schedule.setRepeatMonth(cursor.getString(iRepeat_month));
                if (iRepeat_monthday != -1)
                    schedule.setRepeatMonthDay(cursor.getString(iRepeat_monthday));
                // A stored stop time of 0 means no end, so repeatStopTime is left unset. This
                // matches scheduleToValues, which writes 0 when the stop time is null.
                if (iRepeat_stop_time != -1) {
                    long stop_time = cursor.getLong(iRepeat_stop_time);
                    if (stop_time != 0)
                        schedule.setRepeatStopTime(new Date(cursor.getLong(iRepeat_stop_time)));
                }
                if (iRepeat_type != -1) {
                    schedule.setRepeatType(cursor.getInt(iRepeat_type));
                }
                if (iRepeat_weekno != -1)
                    schedule.setRepeatWeekNumber(cursor.getString(iRepeat_weekno));
                if (iRepeat_yearday != -1)
                    schedule.setRepeatYearDay(cursor.getString(iRepeat_yearday));
                // start_time fills both startDate and startDate2, each with its own Date object
                // holding the same instant.
                if (iStart_time != -1) {
                    schedule.setStartDate(new Date(cursor.getLong(iStart_time)));
                    schedule.setStartDate2(new Date(cursor.getLong(iStart_time)));
                }
                if (iStatus_busy != -1)
                    schedule.setStatusBusy(cursor.getInt(iStatus_busy) == 1);
                if (iTimezone != -1)
                    schedule.setTimezone(cursor.getString(iTimezone));
                if (iTitle != -1)
                    schedule.setTitle(cursor.getString(iTitle));
                if (iUrl != -1)
                    schedule.setUrl(cursor.getString(iUrl));
                if (iCalendarType != -1)
                    schedule.setCalendarType(cursor.getString(iCalendarType));
                if (iSyncState != -1)
                    schedule.setSyncState(cursor.getString(iSyncState));
                if (iUuid != -1)
                    schedule.setUuid(cursor.getString(iUuid));
                // The extension column maps to extend, suuid maps to shareUuid, and scid maps to
                // shareCalendarId.
                if (iExtension != -1) {
                    schedule.setExtend(cursor.getString(iExtension));
                }
                if (iSuuid != -1)
                    schedule.setShareUuid(cursor.getString(iSuuid));
                if (iScid != -1)
                    schedule.setShareCalendarId(cursor.getLong(iScid));
                schedules.add(schedule);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return schedules;
    }

    /**
     * Writes every calendar field, including _id, so an insert keeps a caller-chosen id
     * (createDefaultCalendar uses 1) and an update rewrites the id to the value it already has.
     * created and modified must be non-null, because getTime() is called on them.
     */
    public static ContentValues calendarToValues(Calendar365 calendar) {
        ContentValues values = new ContentValues();
        values.put("_id", calendar.getId());
        values.put("access_type", calendar.getAccessType());
        values.put("calendar_type", calendar.getCalendarType());
        values.put("created", calendar.getCreated().getTime());
        values.put("data_domain", calendar.getDataDomain());
        values.put("description", calendar.getDescription());
        values.put("is_primary", calendar.isPrimary() ? 1 : 0);
        values.put("is_public", calendar.isPublic() ? 1 : 0);
        values.put("location", calendar.getLocation());
        values.put("modified", calendar.getModified().getTime());
        values.put("owner_id", calendar.getOwnerId());
        values.put("pub_status_only", calendar.isPubStatusOnly() ? 1 : 0);
        values.put("searchable", calendar.isSearchable() ? 1 : 0);
        values.put("sync_state", calendar.getSyncState());
        values.put("timezone", calendar.getTimezone());
        values.put("title", calendar.getTitle());
        values.put("uuid", calendar.getUuid());
        values.put("color", calendar.getColor());
        values.put("display", calendar.isEnabled() ? 1 : 0);
        values.put("theme", calendar.getTheme());
        values.put("extend", calendar.getExt());
        values.put("update_notice", calendar.isSafePeriod() ? 1 : 0);
        values.put("schedule_alert", calendar.isBirthday() ? 1 : 0);
        values.put("logo", calendar.getLogo());
        return values;
    }

    /**
     * Used by updateSchedule and insertScheduleUnsynced, and it changes the passed schedule.
     * modified is always reset to the current time. created is stamped and written only when it
     * was 0; an existing created time is left out of the values. No _id is written, so the
     * caller's selection picks the row.
     */
    public static ContentValues scheduleToValues(Schedule schedule) {
        ContentValues values = new ContentValues();

        values.put("allday_event", schedule.isAllDay() ? 1 : 0);
        values.put("check_completed", schedule.isCheckCompleted() ? 1 : 0);
        values.put("repeat_finished", schedule.isRepeatFinished() ? 1 : 0);
        values.put("status_busy", schedule.isStatusBusy() ? 1 : 0);
        values.put("description", schedule.getDescription());
        values.put("location", schedule.getLocation());
        values.put("repeat_day", schedule.getRepeatDay());
        values.put("repeat_month", schedule.getRepeatMonth());
        values.put("repeat_monthday", schedule.getRepeatMonthDay());
        values.put("repeat_weekno", schedule.getRepeatWeekNumber());
        values.put("repeat_yearday", schedule.getRepeatYearDay());
        values.put("title", schedule.getTitle());
        values.put("url", schedule.getUrl());
        values.put("access_type", schedule.getAccessType());
        values.put("calendar_id", schedule.getCalendarId());
        values.put("duration", schedule.getDuration());
        values.put("owner_id", schedule.getOwnerId());
        values.put("repeat_count", schedule.getRepeatCount());
        values.put("repeat_frequency", schedule.getRepeatFrequency());
        values.put("repeat_type", schedule.getRepeatType());
        // Example: a schedule with created 0 gets created set to now, and that value goes into
        // values. A schedule with created 1000 keeps 1000 and has no created entry here.
        if (schedule.getCreated() == 0) {
            schedule.setCreated(Calendar.getInstance().getTimeInMillis());
            values.put("created", schedule.getCreated());
        }
        schedule.setModified(Calendar.getInstance().getTimeInMillis());
        values.put("modified", schedule.getModified());
        // A null stop time is stored as 0, which cursorToSchedules turns back into an unset stop
        // time.
        if (schedule.getRepeatStopTime() != null)
            values.put("repeat_stop_time", schedule.getRepeatStopTime().getTime());
        else
            values.put("repeat_stop_time", 0);
        // startDate must be non-null, because its getTime() is taken directly.
        values.put("start_time", schedule.getStartDate().getTime());
        values.put("calendar_type", schedule.getCalendarType());
        values.put("sync_state", schedule.getSyncState());
        values.put("timezone", schedule.getTimezone());
        // completed mirrors check_completed, so both columns receive the same flag.
        values.put("completed", schedule.isCheckCompleted() ? 1 : 0);
        values.put("uuid", schedule.getUuid());
        values.put("extension", schedule.getExtend());
        values.put("suuid", schedule.getShareUuid());
        values.put("scid", schedule.getShareCalendarId());
        return values;
    }

    /**
     * Differs from scheduleToValues in two ways. created is always written, and it is stamped with
     * now only when it is 0. An existing non-zero modified time is kept instead of being replaced.
     * Example: created 0 and modified 1000 become created now and modified 1000.
     */
    public static ContentValues scheduleToValuesForInsert(Schedule schedule) {
        ContentValues values = new ContentValues();

        values.put("allday_event", schedule.isAllDay() ? 1 : 0);
        values.put("check_completed", schedule.isCheckCompleted() ? 1 : 0);
        values.put("repeat_finished", schedule.isRepeatFinished() ? 1 : 0);
        values.put("status_busy", schedule.isStatusBusy() ? 1 : 0);
        values.put("description", schedule.getDescription());
        values.put("location", schedule.getLocation());
        values.put("repeat_day", schedule.getRepeatDay());
        values.put("repeat_month", schedule.getRepeatMonth());
        values.put("repeat_monthday", schedule.getRepeatMonthDay());
        values.put("repeat_weekno", schedule.getRepeatWeekNumber());
        values.put("repeat_yearday", schedule.getRepeatYearDay());
        values.put("title", schedule.getTitle());
        values.put("url", schedule.getUrl());
        values.put("access_type", schedule.getAccessType());
        values.put("calendar_id", schedule.getCalendarId());
        values.put("duration", schedule.getDuration());
        values.put("owner_id", schedule.getOwnerId());
        values.put("repeat_count", schedule.getRepeatCount());
        values.put("repeat_frequency", schedule.getRepeatFrequency());
        values.put("repeat_type", schedule.getRepeatType());
        if (schedule.getCreated() == 0) {
            schedule.setCreated(Calendar.getInstance().getTimeInMillis());
        }
        values.put("created", schedule.getCreated());
        if (schedule.getModified() == 0) {
            schedule.setModified(Calendar.getInstance().getTimeInMillis());
        }
        values.put("modified", schedule.getModified());
        if (schedule.getRepeatStopTime() != null)
            values.put("repeat_stop_time", schedule.getRepeatStopTime().getTime());
        else
            values.put("repeat_stop_time", 0);
        values.put("start_time", schedule.getStartDate().getTime());
        values.put("calendar_type", schedule.getCalendarType());
        values.put("sync_state", schedule.getSyncState());
        values.put("timezone", schedule.getTimezone());
        values.put("completed", schedule.isCheckCompleted() ? 1 : 0);
        values.put("uuid", schedule.getUuid());
        values.put("extension", schedule.getExtend());
        values.put("suuid", schedule.getShareUuid());
        values.put("scid", schedule.getShareCalendarId());
        return values;
    }

    /**
     * Ids 1, -1 and -2 count as special. calendarComparator sorts them ahead once its primary and
     * data-domain checks have not decided the order. createDefaultCalendar gives the default
     * calendar id 1.
     */
    final boolean isSpecialCalendarId(long calendarId) {
        return calendarId == 1L ||
                calendarId == -1L ||
                calendarId == -2L;
    }

    /**
     * @return the id of the primary calendar
     */
    public long getPrimaryCalendarId() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Takes the _id of the first row that is primary and has a null or empty data_domain. With
        // no such row, or a null cursor, the method returns 0.
        Cursor cur = resolver.query(calendarUri, new String[]{
                        "_id"
                }, "is_primary = 1 and (data_domain is NULL or data_domain = '')"
                , null, null);
        long id = 0;
        if (cur != null) {
            if (cur.moveToNext())
                id = cur.getLong(cur.getColumnIndex("_id"));
            cur.close();
        }
        return id;
    }

    public long addCalendar(Calendar365 calendar) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        ContentValues values = calendarToValues(calendar);
        // Long.parseLong is applied to the whole string of the inserted Uri. The provider must
        // therefore return a Uri whose string form is only the numeric id; anything else throws
        // NumberFormatException.
        long id = Long.parseLong(resolver.insert(calendarUri, values).toString());
        Intent intent = new Intent("coco.action.calendar.update");
        context.sendBroadcast(intent);
        // Only public calendars register their id as an XGPushManager tag. deleteCalendars,
        // deleteCalendar and clearUserData remove tags by the same id string.
        if (calendar.isPublic()) {
            XGPushManager.setTag(context,String.valueOf(id));
        }
        return id;
    }

    public long addSchedule(Schedule schedule) {
        // 'n' is the one sync state that updateScheduleSyncState keeps instead of replacing with
        // 'u'. The insert goes through insertSchedule, so an existing modified time survives, and
        // the broadcast follows the insert.
        schedule.setSyncState("n");
        long id = insertSchedule(schedule);
        context.sendBroadcast(new Intent("coco.action.schedule.update"));
        return id;
    }

    public Schedule getScheduleByUuid(String uuid) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // The uuid is passed as a bound argument. String.valueOf turns a null uuid into the text
        // "null". Rows marked 'd' are not filtered out.
        Cursor cur = resolver.query(scheduleUri, null
                , "uuid = ?"
                , new String[]{String.valueOf(uuid)}, null);

        // The first matching row wins, and cursorToSchedules closes the cursor. The empty branch
        // closes the cursor itself.
        if (cur != null && cur.getCount() != 0) {
            return cursorToSchedules(cur).get(0);
        } else {
            if (cur != null)
                cur.close();
            return null;
        }
    }

    /**
     * 是 getSchedulesForDayOfCalendar 的扩展函数，查询全部应该显示的日程
     */
    public List<Schedule> getSchedulesForDay(Date day) {
        // 生成起始 与 终止 的时间 Date
        // startCal 为前一天的 23:59:59，endCal 为当天的 23:59:59
        java.util.Calendar startCal = java.util.Calendar.getInstance();
        // Example: for a day of 10 March 14:30, startCal becomes 9 March 23:59:59, and endCal, one
        // day later, becomes 10 March 23:59:59. Both bounds are compared strictly in the query.
        startCal.setTime(day);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.add(java.util.Calendar.SECOND, -1);

        java.util.Calendar endCal = (java.util.Calendar) startCal.clone();
        endCal.add(Calendar.DAY_OF_MONTH, 1);

        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Only displayed calendars not marked 'd' are searched, with one query each. Results are
        // appended in calendarComparator order.
        List<Calendar365> calendars = getVisibleCalendars();

        List<Schedule> schedules = new ArrayList<Schedule>();
        for (Calendar365 calendar : calendars) {
            // A non-repeating schedule is kept when it overlaps the window: it starts before
            // endCal, and its end (start_time plus duration seconds times 1000) lies after
            // startCal. Example: a start of 9 March 23:00 with duration 7200 ends 10 March 01:00,
            // so it is included. Every repeating schedule that starts before endCal is fetched.
            String where = syncFilterAlt
                    + " AND "
                    + accessFilter
                    + " AND calendar_id = "
                    + calendar.getId()
                    + " AND (( repeat_type = 0 AND start_time < "
                    + endCal.getTimeInMillis()
                    + " AND (start_time + duration*1000) > "
                    + startCal.getTimeInMillis()
                    + " ) OR (repeat_type != 0 AND start_time < "
                    + endCal.getTimeInMillis()
                    + "))";
            Cursor cur = resolver.query(scheduleUri, null, where, null, null);
            schedules.addAll(cursorToSchedules(cur));
        }

        // The list returned is the one expandWithinYear builds from the fetched rows and the same
        // two window bounds, not the raw rows.
        RangeRepeatExpander expander = new RangeRepeatExpander();
        return expander.expandWithinYear(schedules, startCal.getTime(),
                endCal.getTime());
    }

    /**
     * 查询给定日历下给定日期内的日程<br>
     *
     * @param calendarId 日历id
     */
    public List<Schedule> getSchedulesForDayOfCalendar(Date day, long calendarId) {
        @SuppressWarnings("unused")
        long time = System.currentTimeMillis();
        // 生成起始 与 终止 的时间 Date
        // startCal 为前一天的 23:59:59，endCal 为当天的 23:59:59
        java.util.Calendar startCal = java.util.Calendar.getInstance();
        // Builds the same one-day window as getSchedulesForDay, but queries the single calendarId
        // given. It does not check whether that calendar is displayed.
        startCal.setTimeInMillis(day.getTime());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.add(java.util.Calendar.SECOND, -1);

        java.util.Calendar endCal = (java.util.Calendar) startCal.clone();
        endCal.add(Calendar.DAY_OF_MONTH, 1);

        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        List<Schedule> schedules = new ArrayList<Schedule>();
        String where = syncFilterAlt
                + " AND "
                + accessFilter
                + " AND calendar_id = "
                + calendarId
                + " AND (( repeat_type = 0 AND start_time < "
                + endCal.getTimeInMillis()
                + " AND (start_time + duration*1000) > "
                + startCal.getTimeInMillis()
                + " ) OR (repeat_type != 0 AND start_time < "
                + endCal.getTimeInMillis() + "))";
        Cursor cur = resolver.query(scheduleUri, null, where, null, null);
        schedules.addAll(cursorToSchedules(cur));

        RangeRepeatExpander expander = new RangeRepeatExpander();
        return expander.expandWithinYear(schedules, startCal.getTime(),
                endCal.getTime());
    }

    /**
     * 是 getSchedulesForDayOfCalendar 的扩展函数，查询给定日历下给定时间范围内的日程<br>
     *
     * @param listToString 如：1,2,3
     * @return 所有需要显示的给定日历下给定时间范围内的日程
     */
    public List<Schedule> getSchedulesForDayOfCalendars(Date day,
                                                        String listToString) {
        @SuppressWarnings("unused")
        long time = System.currentTimeMillis();
        // 生成起始 与 终止 的时间 Date
        // startCal 为前一天的 23:59:59，endCal 为当天的 23:59:59
        java.util.Calendar startCal = java.util.Calendar.getInstance();
        startCal.setTime(day);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.add(java.util.Calendar.SECOND, -1);

        java.util.Calendar endCal = (java.util.Calendar) startCal.clone();
        endCal.add(Calendar.DAY_OF_MONTH, 1);

        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        List<Schedule> schedules = new ArrayList<Schedule>();
        // listToString is spliced unquoted and unchecked between the IN parentheses, so callers
        // must pass a ready-made comma-separated list of numeric ids.
        String where = syncFilterAlt
                + " AND "
                + accessFilter
                + " AND calendar_id IN ("
                + listToString
                + ") AND (( repeat_type = 0 AND start_time < "
                + endCal.getTimeInMillis() + " AND (start_time + duration*1000) > " + startCal.getTimeInMillis() + " ) OR (repeat_type != 0 AND start_time < " + endCal.getTimeInMillis() + "))";
        Cursor cur = resolver.query(scheduleUri, null, where, null, null);
        schedules.addAll(cursorToSchedules(cur));

        RangeRepeatExpander expander = new RangeRepeatExpander();
        return expander.expandWithinYear(schedules, startCal.getTime(), endCal.getTime());
    }

    /**
     * Unlike the day and range methods, the bounds here are inclusive (<= and >=), repeating
     * schedules are returned unexpanded, and the scheduleColumns projection limits which fields
     * are filled.
     */
    public List<Schedule> getSchedulesBetween(Date beginDate, Date endDate, List<Long> calendarIds) {
        List<Schedule> schedules = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Builds "(1, 2, 3)": each id is followed by ", ", then everything from the last comma
        // onward is cut and ")" is added. calendarIds must hold at least one id; with none,
        // lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String idList = "(";
        for (long id : calendarIds) {
            idList = idList + id + ", ";
        }

        idList = idList.substring(0, idList.lastIndexOf(","));
        idList += ")";

        String where = syncFilterAlt + " AND " + accessFilter + " AND calendar_id IN " + idList + " AND (( repeat_type = 0 AND start_time <= " + endDate.getTime() + " AND (start_time + duration*1000) >= " + beginDate.getTime() + " ) OR (repeat_type != 0 AND start_time <= " + endDate.getTime() + "))";
        Cursor cur = resolver.query(scheduleUri, scheduleColumns, where, null, null);
        schedules.addAll(cursorToSchedules(cur));

        return schedules;
    }

    public List<Schedule> getSchedulesInRange(List<Long> calendarIds, Date s, Date e) {
        long time = System.currentTimeMillis();
        // 生成起始 与 终止 的时间 Date
        // startCal 为起始日前一天的 23:59:59，endCal 为终止日的 23:59:59
        java.util.Calendar startCal = java.util.Calendar.getInstance();
        startCal.setTimeInMillis(s.getTime());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.add(java.util.Calendar.SECOND, -1);

        // endCal is the last second of e's day: e plus one day at 00:00:00, minus one second.
        // Example: s = 3 May 08:00 and e = 5 May 17:00 give 2 May 23:59:59 and 5 May 23:59:59.
        java.util.Calendar endCal = java.util.Calendar.getInstance();
        endCal.setTimeInMillis(e.getTime());
        endCal.add(Calendar.DAY_OF_MONTH, 1);
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.add(java.util.Calendar.SECOND, -1);


        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Builds the id list the same way as getSchedulesBetween, so calendarIds needs at least
        // one id here too.
        String idList = "(";
        for (long id : calendarIds) {
            idList = idList + id + ", ";
        }

        idList = idList.substring(0, idList.lastIndexOf(","));
        idList += ")";

        List<Schedule> schedules = new ArrayList<Schedule>();
        // Uses the strict overlap test of the day methods, then expands repeats within the window.
        String where = syncFilterAlt + " AND " + accessFilter + " AND calendar_id IN " + idList + " AND (( repeat_type = 0 AND start_time < " + endCal.getTimeInMillis() + " AND (start_time + duration*1000) > " + startCal.getTimeInMillis() + " ) OR (repeat_type != 0 AND start_time < " + endCal.getTimeInMillis() + "))";
        Cursor cur = resolver.query(scheduleUri, null, where, null, null);
        schedules.addAll(cursorToSchedules(cur));

        RangeRepeatExpander expander = new RangeRepeatExpander();
        return expander.expandWithinYear(schedules, startCal.getTime(), endCal.getTime());
    }

    public void moveSchedules(long fromId, long toId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        values.put("calendar_id", "" + toId);
        // getSchedulesOfCalendar applies no sync filter, so rows marked 'd' are moved as well.
        // Each schedule gets its own update selected by _id, and all updates are sent in one
        // applyBatch.
        List<Schedule> schedules = getSchedulesOfCalendar(fromId);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (Schedule schedule : schedules) {
            operations.add(ContentProviderOperation
                    .newUpdate(scheduleUri)
                    .withValues(values)
                    .withSelection("_id = " + schedule.getScheduleId(), null)
                    .build());
        }

        try {
            // A failed batch is only printed, and this method sends no broadcast;
            // setPrimaryCalendar broadcasts after calling it.
            resolver.applyBatch("com.sollerix.coco.provider.database", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public void deleteCalendars(List<Long> ids) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }


        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // For each id, the batch removes the calendar row and every schedule of that calendar
        // outright, rather than marking them 'd'.
        for (long id : ids) {
            operations.add(ContentProviderOperation.newDelete(calendarUri)
                    .withSelection("_id = " + id, null).build());
            operations.add(ContentProviderOperation.newDelete(scheduleUri)
                    .withSelection("calendar_id = " + id, null).build());
            // The tag is removed while the batch is being built, before applyBatch runs, so tags
            // are gone even if the batch then fails. The calendar update broadcast below is sent
            // either way.
            XGPushManager.deleteTag(context, String.valueOf(id));
        }

        try {
            resolver.applyBatch("com.sollerix.coco.provider.database", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("coco.action.calendar.update");
        context.sendBroadcast(intent);
    }

    /**
     * @param calendarId the id of the calendar to look up
     * @return whether the calendar exists
     */
    public boolean calendarExists(long calendarId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Matches rows with that _id even when their sync_state is 'd'. The cursor is used without
        // a null check.
        Cursor cursor = resolver.query(calendarUri, null, "_id = " + calendarId, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public long insertSchedule(Schedule schedule) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Inserts without touching sync state and without broadcasting. The id is parsed from the
        // inserted Uri's string as in addCalendar.
        ContentValues values = scheduleToValuesForInsert(schedule);
        return Long.parseLong(resolver.insert(scheduleUri, values).toString());
    }

    /**
     * @return the primary calendar
     */
    public Calendar365 getPrimaryCalendar() {
        @SuppressWarnings("unused")
        long time = System.currentTimeMillis();

        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // The selection already limits rows to primary calendars with a null or empty data_domain.
        // The loop returns the first calendar whose data domain reads back as null or empty, and
        // otherwise it falls back to the first row. null means no row matched.
        List<Calendar365> result = cursorToCalendars(resolver.query(
                calendarUri, null,
                "is_primary = 1 and (data_domain is NULL or data_domain = '')"
                , null, null));
        if (result.size() > 0) {
            for (Calendar365 calendar : result) {
                if (calendar.getDataDomain() == null
                        || calendar.getDataDomain().equals(""))
                    return calendar;
            }
            time = System.currentTimeMillis() - time;
            return result.get(0);
        } else {
            return null;
        }
    }

    public Calendar365 getCalendarById(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Returns the first row with that _id, or null. Rows marked 'd' are included.
        List<Calendar365> result = cursorToCalendars(resolver.query(calendarUri,
                null, "_id = " + id, null, null));
        return result.size() > 0 ? result.get(0)
                : null;
    }

    public Schedule getScheduleBySuuid(String suuid) {
        // Returns null without querying when v.a(suuid) is true. Otherwise it returns the first
        // row whose suuid equals the argument, and the cursor is closed on both paths.
        if (v.a(suuid)) return null;
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        Cursor cur = resolver.query(scheduleUri, null
                , "suuid = ?"
                , new String[]{String.valueOf(suuid)}, null);

        if (cur == null || cur.getCount() == 0) {
            if (cur != null)
                cur.close();
            return null;
        } else {
            return cursorToSchedules(cur).get(0);
        }
    }

    public List<Schedule> getSchedulesByIds(List<Long> ids) {
        List<Schedule> result = new ArrayList<Schedule>();
        // A null or empty list returns before any query, so the trimming below always finds a
        // comma to cut at.
        if (ids == null || ids.size() == 0)
            return result;
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        String idList = "(";
        for (long id : ids) {
            idList = idList + id + ", ";
        }

        idList = idList.substring(0, idList.lastIndexOf(","));
        idList += ")";

        // Rows come back in provider order, not in the order of ids, and rows marked 'd' are
        // included.
        Cursor cur = resolver.query(scheduleUri, null, "_id in " + idList, null, null);

        return cursorToSchedules(cur);
    }

    public void changeScheduleOwner(long fromId, long toId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        values.put("owner_id", "" + toId);
        // Loads every schedule, including rows marked 'd', and compares the ownerId field in
        // memory. Example: with fromId 5, only schedules whose ownerId is 5 get an update. Batch
        // failures are printed only, and nothing is broadcast.
        List<Schedule> schedules = getAllSchedules();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (Schedule schedule : schedules) {
            if (schedule.ownerId == fromId)
                operations.add(ContentProviderOperation
                        .newUpdate(scheduleUri)
                        .withValues(values)
                        .withSelection("_id = " + schedule.getScheduleId(), null)
                        .build());
        }

        try {
            resolver.applyBatch("com.sollerix.coco.provider.database", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the information of a calendar
     */
    public void updateCalendarAndNotify(Calendar365 calendar) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // The values include _id, set to the same id the selection matches.
        ContentValues values = calendarToValues(calendar);

        int result = resolver.update
                (calendarUri, values, "_id = " + calendar.getId(), null);
        // The affected row count is only logged, and the broadcast is sent even when no row
        // changed.
        LogUtil.printConsole("The update calendar result is: " + result);

        Intent intent = new Intent("coco.action.calendar.update");
        context.sendBroadcast(intent);
    }

    /**
     * Insert a schedule with an empty sync state
     */
    public long insertScheduleUnsynced(Schedule schedule) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // The empty sync state is not counted by hasUnsyncedSchedules or countUnsyncedSchedules.
        // Unlike insertSchedule, this uses scheduleToValues, so modified is reset to now and
        // created is written only when it was 0.
        schedule.setSyncState("");
        ContentValues values = scheduleToValues(schedule);
        long id = Long.parseLong(resolver.insert(scheduleUri, values).toString());
        Intent intent = new Intent("coco.action.schedule.update");
        context.sendBroadcast(intent);
        return id;
    }

    public List<Long> getGoogleCalendarIds() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Selects calendars whose data_domain is the literal 'google', with no sync filter. A null
        // cursor yields an empty list.
        Cursor cur = resolver.query(calendarUri, new String[]{"_id"}, "data_domain = 'google'", null, null);
        List<Long> result = new ArrayList<Long>();
        if (cur != null) {
            int iId = cur.getColumnIndex("_id");
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds
            // nothing.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                result.add(cur.getLong(iId));
                cur.moveToNext();
            }
            cur.close();
        }
        return result;
    }

    /**
     * @param constrain the filter constrain
     * @return the location list
     */
    public List<String> searchLocations(String constrain) {
        List<String> locations = new ArrayList<String>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        for (Calendar365 calendar : getVisibleCalendars()) {
            // Only visible calendars with access type 2 or 3 are searched.
            if (calendar.getAccessType() != 2
                    && calendar.getAccessType() != 3) {
                continue;
            }

            // Empty, NULL and literal 'null' locations are excluded. The trailing group by
            // location gives each location at most once per calendar, but the same location found
            // in two calendars is added twice.
            String where = syncFilterAlt + " AND " + accessFilter + " AND calendar_id = " + calendar.getId() + " AND (location != '' AND location NOT NULL AND location != 'null' AND location like ?) group by location";
            // The constraint is bound as %constrain%, so any '%' or '_' inside it acts as a LIKE
            // wildcard.
            Cursor cur = resolver.query(scheduleUri, new String[]{"location"}, where, new String[]{"%" + constrain + "%"}, null);
            if (cur != null) {
                int iLocation = cur.getColumnIndex("location");
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    locations.add(cur.getString(iLocation));
                    cur.moveToNext();
                }
                cur.close();
            }
        }
        return locations;
    }

    public void deleteCalendar(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Schedules are deleted before the calendar row, as two separate deletes rather than one
        // batch. The broadcast and the tag removal follow both deletes.
        resolver.delete(scheduleUri
                , "calendar_id = " + id, null);
        resolver.delete(calendarUri
                , "_id = " + id, null);
        Intent intent = new Intent("coco.action.calendar.update");
        context.sendBroadcast(intent);
        XGPushManager.deleteTag(context, String.valueOf(id));
    }

    public List<Calendar365> getVisibleCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Keeps calendars with display = 1 that are not marked 'd', sorted with
        // calendarComparator.
        result = cursorToCalendars(
                resolver.query(calendarUri, null, "display = 1 AND " + syncFilter, null, null));
        Collections.sort(result, calendarComparator);
        return result;
    }

    /**
     * Orders calendars by the first rule that separates them: primary first, then a calendar for
     * which v.a of its data domain is false, then ids 1, -1 or -2, then data domain 'google', and
     * last ascending id from the id difference cast to int. Each rule tests first before second.
     * Example: plain calendars with ids 5 and 9 compare as 5 - 9 = -4, so 5 sorts first.
     */
    Comparator<Calendar365> calendarComparator = new Comparator<Calendar365>() {
        @Override
        public int compare(Calendar365 first, Calendar365 second) {
            if (first.isPrimary())
                return -1;
            if (second.isPrimary())
                return 1;

            if (!v.a(first.getDataDomain()))
                return -1;
            if (!v.a(second.getDataDomain()))
                return 1;

            if (isSpecialCalendarId(first.getId()))
                return -1;
            if (isSpecialCalendarId(second.getId()))
                return 1;

            if ("google".equals(first.getDataDomain()))
                return -1;
            if ("google".equals(second.getDataDomain()))
                return 1;

            return (int) (first.getId() - second.getId());
        }
    };

    /**
     * @param constrain the filter constrain
     * @return the schedule list
     */
    public List<Schedule> searchSchedules(String constrain) {
        List<Schedule> schedules = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // The same %constrain% pattern is bound twice, once for title and once for description. No
        // calendar visibility check is made, and repeats are not expanded.
        String pattern = "%" + constrain + "%";
        String where = syncFilterAlt + " AND " + accessFilter + " AND ((title like ?) OR (description like ?))";
        Cursor cur = resolver.query(scheduleUri, null, where, new String[]{pattern, pattern}, null);

        schedules.addAll(cursorToSchedules(cur));
        return schedules;
    }

    public void setPrimaryCalendar(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Schedules of calendar 1, the id createDefaultCalendar gives the primary calendar, are
        // moved to id first. Then the primary calendar row that is not 'google' has its own _id
        // rewritten to id, so the moved schedules point at it again. Example:
        // setPrimaryCalendar(42) relinks calendar 1's schedules and renumbers the primary row to
        // 42.
        moveSchedules(1L, id);
        ContentValues values = new ContentValues();
        values.put("_id", id);
        int result = resolver.update
                (calendarUri, values,
                        "is_primary = 1 AND (data_domain != 'google' OR data_domain IS NULL)", null);
        LogUtil.printConsole("The primary update calendar result is: " + result);

        Intent intent = new Intent("coco.action.calendar.update");
        context.sendBroadcast(intent);
    }

    /**
     * Update a calendar identified by its id, without a broadcast
     */
    public void updateCalendarQuietly(Calendar365 calendar) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = calendarToValues(calendar);
        // The affected row count is discarded.
        resolver.update(calendarUri
                , values
                , "_id = " + calendar.getId(), null);
    }

    public void updateScheduleSyncState(Schedule schedule) {
        // Reads the stored sync_state first. 'n' is kept, and any other value, including NULL,
        // empty or 'd', becomes 'u'. The schedule row must exist, because getString follows
        // moveToFirst without checking its result.
        Cursor cursor = resolver.query(scheduleUri, new String[]{"sync_state"}, "_id = " + schedule.getScheduleId(), null, null);
        cursor.moveToFirst();
        String syncState = cursor.getString(cursor.getColumnIndex("sync_state"));
        if (!"n".equals(syncState))
            schedule.setSyncState("u");
        else
            schedule.setSyncState(syncState);
        cursor.close();

        int result = updateSchedule(schedule);
        // The broadcast is sent only when updateSchedule changed at least one row.
        if (result > 0) {
            Intent intent = new Intent("coco.action.schedule.update");
            context.sendBroadcast(intent);
        }
    }

    public int updateSchedule(Schedule schedule) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // created and uuid are removed after conversion, so an update never changes a row's
        // creation time or uuid, while scheduleToValues has already set modified to now. Returns
        // the number of rows with the schedule's _id and sends no broadcast.
        ContentValues values = scheduleToValues(schedule);
        values.remove("created");
        values.remove("uuid");
        return resolver.update(scheduleUri, values, "_id = " + schedule.getScheduleId(), null);
    }

    public List<Calendar365> getSharedVisibleCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Keeps displayed calendars not marked 'd' with access_type 2 or higher, sorted with
        // calendarComparator.
        result = cursorToCalendars(
                resolver.query(calendarUri, null, "display = 1 AND access_type >= 2 AND " + syncFilter, null, null));
        Collections.sort(result, calendarComparator);
        return result;
    }

    public void deleteSchedule(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // getScheduleById has no sync filter, so a row already marked 'd' is found again and
        // processed like a live one.
        Schedule schedule = getScheduleById(id);
        if (schedule == null) {
            LogUtil.logDebug("null==schedule", "null==schedule");
            return;
        }
        int result = 0;

        AccountManager accountManager = new AccountManager(context);
        // With an account whose user id is above 0, the row is kept and marked 'd' with a fresh
        // modified time, which hides it from every query using syncFilterAlt. Without one, the row
        // is deleted outright.
        if (accountManager.getAccount().getUserId() > 0) {
            schedule.setModified(Calendar.getInstance().getTimeInMillis());
            ContentValues values = new ContentValues();
            values.put("sync_state", "d");
            values.put("modified", schedule.getModified());

            result = resolver.update(scheduleUri, values, "_id = " + id, null);
        } else
            result = resolver.delete(scheduleUri, "_id = " + id, null);

        LogUtil.printConsole("The update schedule num is: " + result);
        // Alarm and share rows for the schedule are deleted, and the broadcast is sent, only when
        // the update or delete touched a row. Alarm and share rows are removed outright in both
        // modes.
        if (result > 0) {

            Uri alarmUri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm");
            resolver.delete(alarmUri, "schedule_id = " + id, null);

            Uri shareUri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_share");
            resolver.delete(shareUri, "schedule_id = " + id, null);

            Intent intent = new Intent("coco.action.schedule.update");
            context.sendBroadcast(intent);
        }
    }

    public void clearTable(String tableName) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // tableName is used both as the URI path segment and as the bound argument for the
        // sequence row.
        Uri uri = Uri.parse("content://com.sollerix.coco.provider.database/name/" + tableName);
        resolver.delete(uri, null, null);

        // Setting seq to 0 in sqlite_sequence makes an AUTOINCREMENT table hand out ids from 1
        // again after the rows are deleted.
        ContentValues values = new ContentValues();
        values.put("seq", 0);
        Uri seqUri = Uri.parse("content://com.sollerix.coco.provider.database/name/sqlite_sequence");
        resolver.update(seqUri, values, "name = ?", new String[]{tableName});
    }

    public List<Calendar365> getAllCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Returns every calendar not marked 'd', hidden ones included, sorted with
        // calendarComparator.
        result = cursorToCalendars(
                resolver.query(calendarUri, null, syncFilter, null, null));
        Collections.sort(result, calendarComparator);
        return result;
    }

    public void deleteScheduleAndAlarms(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Deletes the schedule row outright, whatever its sync state, along with its alarm rows.
        // Unlike deleteSchedule, share rows are left and no broadcast is sent.
        resolver.delete(scheduleUri, "_id = " + id, null);
        Uri alarmUri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm");
        resolver.delete(alarmUri, "schedule_id = " + id, null);
    }

    public List<Calendar365> getOtherCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Keeps calendars not marked 'd' that are neither public nor primary and whose data_domain
        // is NULL or not 'google'.
        result = cursorToCalendars(
                resolver.query(calendarUri, null,
                        syncFilter
                                + " AND is_public = 0 AND is_primary != 1 AND (data_domain IS NULL OR data_domain != 'google')", null,
                        null));
        Collections.sort(result, calendarComparator);
        return result;
    }

    public void deleteSchedulesOfCalendar(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Removes every schedule of the calendar outright and leaves the calendar row, alarm rows
        // and share rows in place.
        resolver.delete(scheduleUri, "calendar_id = " + id, null);
        Intent intent = new Intent("coco.action.schedule.update");
        context.sendBroadcast(intent);
    }

    public Schedule getScheduleById(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Returns the first row with that _id, or null. Rows marked 'd' are still returned.
        List<Schedule> result = cursorToSchedules(resolver.query(scheduleUri,
                null, "_id = " + id, null, null));

        return result.size() > 0 ? result.get(0) : null;
    }

    public List<Calendar365> getPublicCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Keeps public calendars not marked 'd', displayed or not, sorted with calendarComparator.
        result = cursorToCalendars(resolver.query(calendarUri, null,
                syncFilter + " AND is_public = 1", null, null));
        Collections.sort(result, calendarComparator);
        return result;
    }

    public List<Schedule> getAllSchedules() {
        List<Schedule> result = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Fetches every schedule row, with no sync or access filter. changeScheduleOwner scans
        // this list.
        result = cursorToSchedules(resolver.query(scheduleUri,
                null, null, null, null));
        return result;
    }

    /**
     * @param calendarId the id of the target calendar
     * @return the list of schedules of the calendar
     */
    public List<Schedule> getSchedulesOfCalendar(long calendarId) {
        List<Schedule> result = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Applies no sync or access filter, so schedules marked 'd' are included. moveSchedules
        // builds its updates from this list.
        result = cursorToSchedules(resolver.query(scheduleUri,
                null, "calendar_id = " + calendarId, null, null));
        return result;
    }

    public List<Schedule> getUpcomingSchedules() {
        List<Schedule> result = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        List<Calendar365> calendars = getVisibleCalendars();
        // For each visible calendar, returns schedules starting after this instant plus every
        // repeating schedule, whatever its start. Nothing is expanded, and the list is grouped by
        // calendar in calendarComparator order rather than sorted by time.
        long time = System.currentTimeMillis();
        for (Calendar365 calendar : calendars) {
            result.addAll(cursorToSchedules(resolver.query(scheduleUri, null, syncFilterAlt
                    + " AND " + accessFilter
                    + " AND calendar_id = " + calendar.getId()
                    + " AND (start_time > " + time + " OR repeat_type != 0)", null, null)));
        }
        return result;
    }

    /**
     * @param id the id of the schedule to update
     */
    public void markScheduleUnsynced(long id) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        values.put("sync_state", "");
        // Rows marked 'd' stay deleted. Under SQL comparison rules a NULL sync_state also fails
        // the != test, so such rows keep NULL.
        resolver.update(scheduleUri, values, "_id = " + id + " AND sync_state != 'd'", null);
    }

    public List<Schedule> getAllDaySchedules() {
        List<Schedule> allydaySchedules = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Fetches all-day schedules from visible calendars, one query per calendar, with no date
        // limits or expansion.
        for (Calendar365 calendar : getVisibleCalendars()) {
            allydaySchedules.addAll(cursorToSchedules(resolver.query(scheduleUri, null, syncFilterAlt
                    + " AND " + accessFilter
                    + " AND calendar_id = " + calendar.getId()
                    + " AND allday_event = 1", null, null)));
        }
        return allydaySchedules;
    }

    /**
     * @return whether there are any unsynced schedules
     */
    public boolean hasUnsyncedSchedules() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // LIMIT 1 is appended to the selection, so at most one row comes back. Rows whose
        // sync_state is empty or NULL count as synced, while 'n', 'u' and 'd' rows count.
        Cursor cursor = resolver.query(scheduleUri, null, "sync_state != '' AND sync_state NOT NULL LIMIT 1", null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count > 0;
    }

    /**
     * @return the number of unsynced schedules
     */
    public int countUnsyncedSchedules() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Counts rows whose sync_state is neither empty nor NULL, since NULL fails the != test;
        // rows marked 'd' are included. All columns are fetched only to read the row count.
        Cursor cursor = resolver.query(scheduleUri, null, "sync_state != ''", null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public List<Schedule> getSharedSchedules() {
        List<Schedule> schedules = new ArrayList<Schedule>();
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        // Keeps schedules not marked 'd' with access_type above 0, from any calendar, displayed or
        // not.
        Cursor cur = resolver.query(scheduleUri, null, syncFilterAlt
                + " AND " + accessFilter + " AND access_type > 0", null, null);

        return cursorToSchedules(cur);
    }

    public void clearUserData() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Tags are removed before the tables are cleared, because getAllCalendars reads the
        // calendar rows. Each removal sits in its own try block, so one failure does not stop the
        // rest.
        List<Calendar365> calendars = getAllCalendars();
        if (calendars != null) {
            for (Calendar365 calendar365 : calendars) {
                try {
                    XGPushManager.deleteTag(context, String.valueOf(calendar365.getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CLEAR_USER_DATA", "The sg exception");
                }

            }
        }
        // The four tables are emptied and their sequences reset, then a default calendar is
        // recreated through addCalendar, which also broadcasts a calendar update.
        clearTable("calendar");
        clearTable("schedule");
        clearTable("schedule_alarm");
        clearTable("schedule_share");
        this.createDefaultCalendar();
    }

    public void createDefaultCalendar() {
        // Builds the primary calendar with id 1 (the id setPrimaryCalendar moves schedules from),
        // access type 3, an upper-case 'N' sync state distinct from the 'n' used by addSchedule, a
        // fixed title, description and color, and a random UUID.
        Calendar365 calendar = new Calendar365();
        calendar.setAccessType(3);
        calendar.setSyncState("N");
        calendar.setTitle("我的日历");
        calendar.setDescription("精彩每一天");
        calendar.setPrimary(true);
        calendar.setColor("#00c8ab");
        calendar.setId(1L);
        calendar.setUuid(UUID.randomUUID().toString());
        this.addCalendar(calendar);
    }

}
