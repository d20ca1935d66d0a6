/*
 * Runs a schedule reminder end to end. A schedule and one ScheduleAlarm are written through
 * ScheduleDao and ScheduleAlarmHelper, and AlarmScheduler.scheduleAll registers the next alarm
 * with AlarmManager. The intent saved in the shadow is then broadcast back, so the manifest's
 * receiver starts CalendarAlert. The content provider must be set up before the DAO is used. The
 * test sleeps in real time because the trigger comes from the real clock.
 */
package com.sollerix.coco.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.CalendarAlert;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: AlarmScheduler sets the next alarm, whose broadcast AlarmReceiver turns into the popup. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerJobTest {

    @Test
    public void nextReminderReachesAlarmReceiverAndOpensThePopup() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        // The alarm fires 3 s from now, and the schedule itself starts 10 minutes after that
        // trigger.
        long trigger = System.currentTimeMillis() + 3000L;
        Schedule schedule = new Schedule();
        schedule.setCalendarId(1L);
        schedule.setTitle("周会");
        schedule.setUuid("weekly");
        schedule.setStartDate(new Date(trigger + 10 * 60 * 1000L));
        ScheduleAlarm alarm = new ScheduleAlarm();
        alarm.setType(10);
        // The id returned by addSchedule ties the alarm to the schedule row just stored.
        alarm.setScheduleId(dao.addSchedule(schedule));
        alarm.setStartDate(new Date(trigger));
        alarm.setEndDate(new Date(trigger));
        alarm.setTriggerDate(new Date(trigger));
        alarm.setFinishDate(schedule.getStartDate());
        alarm.setNote("n");
        new ScheduleAlarmHelper().insertAlarms(app, Collections.singletonList(alarm));

        AlarmScheduler.scheduleAll(app);

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must fire at exactly the trigger millisecond given to the alarm
        // row.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).getNextScheduledAlarm();
        assertEquals(trigger, next.triggerAtTime);
        // The saved intent is the one the alarm's PendingIntent wraps; its action and its
        // alarm_label extra come from the schedule.
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.coco.ALARM_ALERT", fired.getAction());
        assertEquals("周会", fired.getStringExtra("alarm_label"));

        // The alarm's broadcast goes to AlarmReceiver as the manifest declares it, here two seconds late.
        Thread.sleep(Math.max(0, trigger + 2000L - System.currentTimeMillis()));
        app.sendBroadcast(fired);
        // Idling the main looper runs the receiver, which starts the popup activity that is
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarAlert.class.getName(), popup.getComponent().getClassName());
        // The serialized alarm_list holds exactly the one alarm inserted above.
        assertEquals(1, ((Object[]) popup.getSerializableExtra("alarm_list")).length);
    }
}
