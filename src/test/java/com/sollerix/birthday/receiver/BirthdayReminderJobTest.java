/*
 * Adds two solar birthdays through AlarmScheduler, checks the next alarm armed with the system
 * AlarmManager against the stored reminder time, then plays that alarm's intent into
 * AlarmReceiver. The store is emptied before each test, so only these two birthdays count. The
 * receiver posts a notification and moves the stored reminder on, and the test reads it back by
 * the same reminder id.
 */
package com.sollerix.birthday.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The nearest birthday reminder is armed for 09:00 less its lead time and, when it fires, notifies and moves on a year. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayReminderJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
    }

    @Test
    public void reminderIsScheduledAndFires() throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -25);
        // Twenty-five years back and three days ahead, so this birthday comes round in three days.
        date.add(Calendar.DAY_OF_MONTH, 3);
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        // With 1440 as its lead, this reminder is expected one day before the birthday's 09:00,
        // which is 09:00 two days from now.
        Birthday b = BirthdayTestSupport.solarBirthday("张伟", date, 1440);
        assertTrue(scheduler.addBirthday(b));
        Calendar later = (Calendar) date.clone();
        later.add(Calendar.DAY_OF_MONTH, 7);
        // This birthday is ten days away with no lead, so its reminder falls after 张伟's, and the
        // next scheduled alarm must be 张伟's.
        assertTrue(scheduler.addBirthday(BirthdayTestSupport.solarBirthday("王芳", later, 0)));

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        // Looks the birthday's first reminder up again by id, so the check sees the saved time
        // rather than the in-memory object.
        Reminder stored = scheduler.getReminder(scheduler.getAlarm(b.getId()).getReminders().get(0).getId());
        assertEquals(expected.getTimeInMillis(), stored.getRemindDate().getTime());

        // the alarm goes off: the receiver gets the armed intent at its time
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        fired.putExtra("alarmTime", System.currentTimeMillis());
        new AlarmReceiver().onReceive(context, fired);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("张伟的生日快到了", shadowOf(n).getContentTitle().toString());
        long next = scheduler.getReminder(stored.getId()).getRemindDate().getTime();
        // 364 days × 86,400,000 ms = 31,449,600,000 ms, one day short of a year, which leaves
        // slack for how the year is added.
        assertTrue("moved on about a year", next - expected.getTimeInMillis() >= 364L * 86400000L);
    }
}
