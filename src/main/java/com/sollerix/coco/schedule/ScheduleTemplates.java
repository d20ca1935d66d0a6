/*
 * Both factories build a schedule in memory through newSchedule, which fills the fields they
 * share; nothing here saves it. createHolidaySchedule can return null, createReminderSchedule
 * always returns a schedule.
 */
package com.sollerix.coco.schedule;

import android.content.Context;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.HolidayManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Sample schedules that the first-use guide fills into the editor ("view now"): the next festival
 * within 30 days as an all-day schedule, else a timed reminder one hour from now. Both go to the
 * primary calendar of the current account.
 */
class ScheduleTemplates {

    static Schedule createHolidaySchedule(Context context) {
        HolidayManager holidays = new HolidayManager();
        Calendar day = Calendar.getInstance();
        // Starts from today (i = 0), so the days checked are today and the next 29; on a day with
        // both kinds of festival, the lunar name wins.
        for (int i = 0; i < 30; i++) {
            String name = holidays.getTraditionalFestival(new LunarDate(day));
            // An empty lunar name falls through to the solar check; both lookups must return a
            // string, never null, because length() is called on the result.
            if (name.length() == 0)
                name = holidays.getSolarFestival(day);
            if (name.length() > 0) {
                // The all-day schedule still gets a 09:00 start on the festival day.
                day.set(Calendar.HOUR_OF_DAY, 9);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                Schedule schedule = newSchedule(context, name, day);
                schedule.setAllDay(true);
                return schedule;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // No festival found in the 30 days gives null.
        return null;
    }

    static Schedule createReminderSchedule(Context context) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Rounds down to the hour before adding one, so at 14:25 the start is 15:00, only 35
        // minutes away.
        start.add(Calendar.HOUR_OF_DAY, 1);
        return newSchedule(context, "提醒我", start);
    }

    private static Schedule newSchedule(Context context, String title, Calendar start) {
        Schedule schedule = new Schedule();
        schedule.setTitle(title);
        schedule.setStartDate(start.getTime());
        // Both kinds of template get a duration of 0.
        schedule.setDuration(0);
        schedule.setTimezone(TimeZone.getDefault().getID());
        schedule.setCalendarType("S");
        schedule.setCalendarId(new ScheduleDao(context).getPrimaryCalendarId());
        schedule.setOwnerId(new AccountManager(context).getAccount().getUserId());
        // A fresh random uuid per call, so each template gets its own.
        schedule.setUuid(UUID.randomUUID().toString());
        return schedule;
    }
}
