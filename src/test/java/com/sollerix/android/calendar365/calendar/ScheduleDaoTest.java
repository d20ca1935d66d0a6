/*
 * Tests ScheduleDao against the app's DatabaseProvider running under Robolectric. It covers the
 * default calendar it creates, storing a weekly schedule and expanding it per day, marking the
 * days of a monthly schedule within a month, and deleting a schedule together with its alarms.
 * Each test first sets the default zone to Asia/Shanghai and creates the default calendar, so the
 * primary calendar id is 1 every time.
 */
package com.sollerix.android.calendar365.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calendars, schedules and alarms stored through the app's ContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {
    private Context context;
    private ScheduleDao dao;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Before
    public void setUp() {
        // The zone is set before the formatter and before any DAO call, so the dates parsed here
        // and the DAO's day boundaries use the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        format.setTimeZone(TimeZone.getDefault());
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
    }

    /**
     * Builds a one-hour weekly schedule that starts on Monday 2024-01-01 at 10:00 and repeats on
     * Mondays and Wednesdays; tests change fields before adding it.
     */
    private Schedule weeklySchedule() throws Exception {
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("周会");
        schedule.setStartDate(format.parse("2024-01-01 10:00"));
        schedule.setDuration(3600);
        schedule.setRepeatType(7);
        schedule.setRepeatFrequency(1);
        schedule.setRepeatDay("MON:WED");
        schedule.setUuid("weekly-1");
        return schedule;
    }

    @Test
    public void defaultCalendarIsPrimaryAndKeepsItsUuid() {
        assertEquals(1L, dao.getPrimaryCalendarId());
        Calendar365 calendar = dao.getCalendarById(1L);
        assertEquals("我的日历", calendar.getTitle());
        assertNotNull(calendar.getUuid());
        // Creating the default calendar gives it a generated uuid and access type 3.
        assertEquals(3, calendar.getAccessType());
    }

    @Test
    public void weeklyScheduleIsExpandedOnItsDaysOnly() throws Exception {
        long id = dao.addSchedule(weeklySchedule());
        // A freshly added schedule is stored with sync state "n".
        assertEquals("n", dao.getScheduleById(id).getSyncState());

        // 2024-01-10 is the Wednesday of the second week, so one occurrence at 10:00 is returned;
        // 2024-01-09 is a Tuesday and returns none.
        List<Schedule> wednesday = dao.getSchedulesForDay(format.parse("2024-01-10 08:00"));
        assertEquals(1, wednesday.size());
        assertEquals("2024-01-10 10:00", format.format(wednesday.get(0).getStartDate()));
        // the copy keeps its occurrence's own start as the original start (what a tap opens)
        assertEquals("2024-01-10 10:00", format.format(wednesday.get(0).getStartDate2()));
        assertTrue(dao.getSchedulesForDay(format.parse("2024-01-09 08:00")).isEmpty());
        assertEquals(1, dao.searchSchedules("周会").size());
    }

    @Test
    public void monthMarksShowTheDaysOfAMonthlySchedule() throws Exception {
        Schedule schedule = weeklySchedule();
        schedule.setRepeatType(31);
        schedule.setRepeatMonthDay("15");
        schedule.setStartDate(format.parse("2024-01-15 10:00"));
        dao.addSchedule(schedule);
        java.util.Calendar february = java.util.Calendar.getInstance();
        february.setTime(format.parse("2024-02-01 00:00"));

        // Month day 15, starting on January 15, should mark February 15. The flags are read by day
        // of month, so index 15 is set and its neighbours 14 and 16 are not.
        boolean[] flags = ScheduleAlarmHelper.getScheduleFlags(context, february, dao.getPrimaryCalendarId());

        assertTrue(flags[15]);
        assertTrue(!flags[14] && !flags[16]);
    }

    @Test
    public void deleteWithoutAccountRemovesScheduleAndAlarms() throws Exception {
        Schedule schedule = weeklySchedule();
        long id = dao.addSchedule(schedule);
        schedule.setScheduleId(id);
        ScheduleAlarmHelper alarms = new ScheduleAlarmHelper();
        // One alarm with the value 10 is added so the delete has an alarm to remove; no account is
        // signed in during this test.
        alarms.addAlarms(context, Collections.singletonList(10), schedule);
        assertEquals(1, alarms.getAlarmsBySchedule(context, id).size());

        dao.deleteSchedule(id);

        assertNull(dao.getScheduleById(id));
        assertTrue(alarms.getAlarmsBySchedule(context, id).isEmpty());
    }
}
