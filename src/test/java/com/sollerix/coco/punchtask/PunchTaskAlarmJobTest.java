/*
 * Saves a punch task through PunchTaskManager and loads its alarm with PunchTaskAlarms. The alarm
 * is delivered to AlarmReceiver as marshalled parcel bytes, and the AlarmAlertDialog this starts
 * is built, checked for the task's alarm text and then snoozed. The media info must be registered
 * before the dialog plays the alarm sound. The snoozed alarm must land about 10 minutes after the
 * tap.
 */
package com.sollerix.coco.punchtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.punchtask.alarms.AlarmAlertDialog;
import com.sollerix.coco.punchtask.alarms.AlarmItem;
import com.sollerix.coco.punchtask.alarms.AlarmReceiver;
import com.sollerix.coco.punchtask.alarms.PunchTaskAlarms;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The task's alarm fires: the alert shows the task's alarm text and snooze sets a new alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PunchTaskAlarmJobTest {
    @Test
    public void alarmShowsTaskAndSnoozes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The reminder sound the player loads: no ring file is configured, so the default alarm tone.
        Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Registers a 3000 ms duration with no preparation delay for the default alarm tone, so
        // the shadow player can load that source when the dialog plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ring), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Calendar now = Calendar.getInstance();
        TaskItem task = new TaskItem();
        task.setId(7);
        task.setTitle("早起");
        task.setAlarmDoc("该起床了");
        // The time is the current hour and minute, and days 0 to 6 are seven day indices, so the
        // task is due now whatever the weekday.
        task.setTime(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        task.setDays(new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)));
        PunchTaskManager.saveTask(context, task);

        // The alarm is written into a parcel, and its marshalled bytes travel as the raw extra
        // that the receiver unpacks.
        Parcel p = Parcel.obtain();
        AlarmItem alarm = PunchTaskAlarms.loadAlarm(context, 7);
        alarm.triggerTime = now.getTimeInMillis(); // set by findNextAlarm when it was scheduled
        alarm.writeToParcel(p, 0);
        Intent fire = new Intent("com.sollerix.coco.punch.task.ALARM_ALERT")
                .putExtra("intent.extra.alarm_raw", p.marshall());
        // Calls onReceive directly instead of broadcasting, so the started activity is recorded at
        // once.
        new AlarmReceiver().onReceive(context, fire);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AlarmAlertDialog.class.getName(), started.getComponent().getClassName());

        AlarmAlertDialog dialog = Robolectric.buildActivity(AlarmAlertDialog.class, started).setup().get();
        assertEquals("该起床了", ((TextView) dialog.findViewById(R.id.note)).getText().toString());

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The time before the tap is the lower reference for the snooze check below.
        long before = System.currentTimeMillis();
        Screen.tap(dialog.findViewById(R.id.delay_layout));
        // Waits at most 100 rounds of 50 ms of looper time, 5 s in all, for the dialog to finish.
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(dialog.isFinishing());
        long next = shadowOf(am).getNextScheduledAlarm().triggerAtTime;
        // The new alarm must fall between before + 10 min - 1 s and now + 10 min, which allows 1 s
        // of slack below a 10-minute snooze.
        assertTrue(next >= before + 10 * 60 * 1000 - 1000 && next <= System.currentTimeMillis() + 10 * 60 * 1000);
    }
}
