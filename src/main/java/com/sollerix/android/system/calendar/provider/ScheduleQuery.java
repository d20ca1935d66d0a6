/*
 * Reads the Android calendar provider. getCalendars lists rows of the Calendars table. The public
 * querySchedules and findSchedule overloads turn their arguments into a millisecond window plus
 * optional filters, and all of them end in the private query. query builds a parameterized
 * selection, asks the Instances table for occurrences in that window sorted by begin time, and
 * maps each row to a Schedule. When the resolver yields no cursor the result is an empty list, and
 * findSchedule returns null when nothing matches.
 */
package com.sollerix.android.system.calendar.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.system.calendar.model.LocalCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Reads the device's own calendars and their events through the calendar provider. Events come
 * back as Schedules of from-type 1 (system), one per occurrence, with the event id set.
 */
public class ScheduleQuery {
    public static final String contentUriPrefix = "content://com.android.calendar/";
    private static final int FROM_TYPE_SYSTEM = 1;

    /**
     * The column order here fixes the cursor indexes used in query (0 event id through 8 time
     * zone), so reordering this array means changing those getters too.
     */
    private static final String[] INSTANCE_COLUMNS = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.EVENT_TIMEZONE,
    };

    private final Context context;

    public ScheduleQuery(Context context) {
        this.context = context;
    }

    /** The device's calendars. */
    public List<LocalCalendar> getCalendars() {
        List<LocalCalendar> calendars = new ArrayList<LocalCalendar>();
        // The projection has two columns, read back as indexes 0 and 1; with no selection or sort
        // order, calendars come back in the provider's order.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                null, null, null);
        // ContentResolver.query may return null, and an empty list is returned then.
        if (cursor == null) {
            return calendars;
        }
        try {
            while (cursor.moveToNext()) {
                calendars.add(new LocalCalendar(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return calendars;
    }

    /** The occurrences on the day of the given calendar, in the given device calendars. */
    public List<Schedule> querySchedules(Calendar day, Long[] calendarIds) {
        return querySchedules(day, calendarIds, null);
    }

    /**
     * The occurrences on the day of the given calendar whose title, description or place holds
     * the keyword (any, when it is null).
     */
    public List<Schedule> querySchedules(Calendar day, Long[] calendarIds, String keyword) {
        // Cloned so the caller's Calendar is left unchanged; zeroing the clock fields gives
        // midnight of that day in the Calendar's own time zone.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // add(DATE, 1) rolls over month and year ends, and the window end is one millisecond
        // before the next midnight. On a 24-hour day starting at T this gives [T, T+86399999]; on
        // a daylight-saving change day the span follows the calendar day instead.
        end.add(Calendar.DATE, 1);
        return query(start.getTimeInMillis(), end.getTimeInMillis() - 1, calendarIds, keyword, -1);
    }

    /** The occurrences between the two times, in the given device calendars. */
    public ArrayList<Schedule> querySchedules(Date from, Date to, Long[] calendarIds) {
        // The times pass through unchanged, with none of the end-of-day adjustment of the one-day
        // overload.
        return query(from.getTime(), to.getTime(), calendarIds, null, -1);
    }

    /** The occurrence of one event between the two times, or null. */
    public Schedule findSchedule(Date from, Date to, long eventId) {
        // A null calendar list disables the calendar filter. Several occurrences of a recurring
        // event can match, and only the one with the earliest begin is returned.
        List<Schedule> found = query(from.getTime(), to.getTime(), null, null, eventId);
        return found.isEmpty() ? null : found.get(0);
    }

    private ArrayList<Schedule> query(long begin, long end, Long[] calendarIds, String keyword, long eventId) {
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        // "1=1" is a neutral start, so every filter can be appended as " AND ..." without tracking
        // whether it is the first.
        StringBuilder selection = new StringBuilder("1=1");
        List<String> args = new ArrayList<String>();
        // null means no calendar filter, but an empty array means no calendars at all, so an empty
        // list is returned without querying.
        if (calendarIds != null) {
            if (calendarIds.length == 0) {
                return schedules;
            }
            selection.append(" AND ").append(CalendarContract.Instances.CALENDAR_ID).append(" IN (");
            // One placeholder per id with its value added to args in the same order; three ids
            // give IN (?,?,?).
            for (int i = 0; i < calendarIds.length; i++) {
                selection.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(calendarIds[i]));
            }
            selection.append(")");
        }
        // An empty keyword is treated like null; the same %keyword% pattern is bound three times,
        // once per LIKE placeholder, keeping args in placeholder order.
        if (keyword != null && keyword.length() > 0) {
            selection.append(" AND (").append(CalendarContract.Instances.TITLE).append(" LIKE ? OR ")
                    .append(CalendarContract.Instances.DESCRIPTION).append(" LIKE ? OR ")
                    .append(CalendarContract.Instances.EVENT_LOCATION).append(" LIKE ?)");
            String like = "%" + keyword + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        // A negative eventId, which the other callers pass as -1, turns this filter off.
        if (eventId >= 0) {
            selection.append(" AND ").append(CalendarContract.Instances.EVENT_ID).append("=?");
            args.add(String.valueOf(eventId));
        }
        // The Instances URI carries the window as two appended millisecond values, begin then end.
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end);
        Cursor cursor = context.getContentResolver().query(uri.build(), INSTANCE_COLUMNS,
                selection.toString(), args.toArray(new String[args.size()]),
                CalendarContract.Instances.BEGIN + " ASC");
        if (cursor == null) {
            return schedules;
        }
        try {
            while (cursor.moveToNext()) {
                Schedule schedule = new Schedule();
                schedule.setEventId(cursor.getLong(0));
                schedule.setTitle(cursor.getString(1));
                schedule.setDescription(cursor.getString(2));
                schedule.setLocation(cursor.getString(3));
                long start = cursor.getLong(4);
                long stop = cursor.getLong(5);
                schedule.setStartDate2(new Date(start));
                schedule.setEndDate(new Date(stop));
                // Duration in whole seconds, truncated: an occurrence from 10:00 to 11:30 spans
                // 5400000 ms, giving 5400.
                schedule.setDuration((int) ((stop - start) / 1000));
                // ALL_DAY is an integer column, and any nonzero value is read as true.
                schedule.setAllDay(cursor.getInt(6) != 0);
                schedule.setCalendarId(cursor.getLong(7));
                schedule.setTimezone(cursor.getString(8));
                schedule.setFromType(FROM_TYPE_SYSTEM);
                schedules.add(schedule);
            }
        } finally {
            cursor.close();
        }
        return schedules;
    }
}
