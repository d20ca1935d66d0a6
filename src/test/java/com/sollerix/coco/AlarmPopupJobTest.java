/*
 * Inserts schedules and their alarms through ScheduleDao and ScheduleAlarmHelper, arms them with
 * AlarmScheduler.scheduleAll, fires the armed PendingIntent at once, and builds the CalendarAlert
 * that AlarmReceiver asked to start. Every alarm in a test is due at the same instant, one minute
 * after the test object was made, so they all come due together. The popup's buttons then change
 * the stored alarms and the AlarmManager, and the tests read both back through the helper and the
 * Robolectric shadow.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.manager.AlarmScheduler;

import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The reminder popup (CalendarAlert) as AlarmReceiver opens it when the alarm the app set goes off: snooze and ignore. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AlarmPopupJobTest {
    private Context context;
    private ScheduleDao dao;
    /**
     * One helper serves inserting the alarms, reading them back and checking them.
     */
    private final ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
    /**
     * JUnit makes a new instance for each test, so each test gets its own due time one minute
     * ahead.
     */
    private final long due = System.currentTimeMillis() + 60 * 1000L;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        // The schedules below use calendar id 1, which is expected to be the default calendar
        // created here.
        dao.createDefaultCalendar();
        // the reminder sound: a 3 s ring
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A schedule starting in eleven minutes with its ten-minutes-before alarm due in a minute. */
    private ScheduleAlarm dueAlarm(String title) {
        Schedule schedule = new Schedule();
        schedule.setCalendarId(1L);
        schedule.setTitle(title);
        schedule.setStartDate(new Date(due + 10 * 60 * 1000L));
        schedule.setUuid(title);
        long scheduleId = dao.addSchedule(schedule);
        ScheduleAlarm alarm = new ScheduleAlarm();
        alarm.setType(10);
        alarm.setScheduleId(scheduleId);
        alarm.setStartDate(new Date(due));
        alarm.setEndDate(new Date(due));
        alarm.setTriggerDate(new Date(due));
        // The alarm's finish date is the schedule's start, eleven minutes from now.
        alarm.setFinishDate(schedule.getStartDate());
        alarm.setNote("n");
        helper.insertAlarms(context, Collections.singletonList(alarm));
        // Read back from the store so the returned alarm carries the id the database gave it.
        return helper.getAlarmsBySchedule(context, scheduleId).get(0);
    }

    /** The alarm goes off as the app set it: the system fires its broadcast, and AlarmReceiver opens the popup. */
    private CalendarAlert ring() throws Exception {
        AlarmScheduler.scheduleAll(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sends the armed PendingIntent right away instead of waiting out the minute until its
        // trigger time.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        // Runs the broadcast on the main looper, so AlarmReceiver's activity start has happened
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the popup from the application context, so the intent is on the
        // application's queue and not an activity's.
        Intent popup = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(CalendarAlert.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(CalendarAlert.class, popup).setup().get();
    }

    @Test
    public void snoozeRingsTheAlarmAgainInFiveMinutesAndCloses() throws Exception {
        ScheduleAlarm alarm = dueAlarm("周会");
        CalendarAlert alert = ring();
        assertEquals("周会", ((TextView) alert.findViewById(R.id.note)).getText().toString());

        long before = System.currentTimeMillis();
        Screen.tap(alert.findViewById(R.id.delay_layout));

        long next = helper.getAlarm(context, alarm.getAlarmId()).getTriggerDate().getTime();
        // The new trigger must lie between five minutes after the moment before the tap and five
        // minutes after the moment after it, however long the tap took.
        assertTrue(next >= before + 5 * 60 * 1000L && next <= System.currentTimeMillis() + 5 * 60 * 1000L);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm manager holds the moved time, so snoozing also re-arms the system alarm.
        assertEquals(next, shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void ignoreShowsTheNextAlarmThenCloses() throws Exception {
        dueAlarm("周会");
        dueAlarm("晚饭");
        CalendarAlert alert = ring();
        // Both alarms are due at once, so the popup counts two.
        assertEquals("您有2" + context.getString(R.string.item_alarm),
                ((TextView) alert.findViewById(R.id.num)).getText().toString());

        Screen.tap(alert.findViewById(R.id.ignore_layout));
        // The first ignore moves on to the second alarm without closing the popup.
        assertFalse(alert.isFinishing());
        assertEquals("晚饭", ((TextView) alert.findViewById(R.id.note)).getText().toString());

        Screen.tap(alert.findViewById(R.id.ignore_layout));
        assertTrue(alert.isFinishing());
    }
}
