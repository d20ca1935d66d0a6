package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The reminder popup (CalendarAlert) as AlarmReceiver opens it: snooze and ignore. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AlarmPopupJobTest {
    private Context context;
    private ScheduleDao dao;
    private final ScheduleAlarmHelper helper = new ScheduleAlarmHelper();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        // the reminder sound: a 3 s ring
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A schedule starting in ten minutes with its ten-minutes-before alarm due now. */
    private ScheduleAlarm dueAlarm(String title) {
        long now = System.currentTimeMillis();
        Schedule schedule = new Schedule();
        schedule.setCalendarId(1L);
        schedule.setTitle(title);
        schedule.setStartDate(new Date(now + 10 * 60 * 1000L));
        schedule.setUuid(title);
        long scheduleId = dao.addSchedule(schedule);
        ScheduleAlarm alarm = new ScheduleAlarm();
        alarm.setType(10);
        alarm.setScheduleId(scheduleId);
        alarm.setStartDate(new Date(now));
        alarm.setEndDate(new Date(now));
        alarm.setTriggerDate(new Date(now));
        alarm.setFinishDate(schedule.getStartDate());
        alarm.setNote("n");
        helper.insertAlarms(context, Collections.singletonList(alarm));
        return helper.getAlarmsBySchedule(context, scheduleId).get(0);
    }

    private CalendarAlert open(List<ScheduleAlarm> alarms) {
        Intent intent = new Intent(context, CalendarAlert.class);
        intent.putExtra("alarm_list", alarms.toArray());
        return Robolectric.buildActivity(CalendarAlert.class, intent).setup().get();
    }

    @Test
    public void snoozeRingsTheAlarmAgainInFiveMinutesAndCloses() {
        ScheduleAlarm alarm = dueAlarm("周会");
        CalendarAlert alert = open(Collections.singletonList(alarm));
        assertEquals("周会", ((TextView) alert.findViewById(R.id.note)).getText().toString());

        long before = System.currentTimeMillis();
        Screen.tap(alert.findViewById(R.id.delay_layout));

        long next = helper.getAlarm(context, alarm.getAlarmId()).getTriggerDate().getTime();
        assertTrue(next >= before + 5 * 60 * 1000L && next <= System.currentTimeMillis() + 5 * 60 * 1000L);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(next, shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void ignoreShowsTheNextAlarmThenCloses() {
        List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
        alarms.add(dueAlarm("周会"));
        alarms.add(dueAlarm("晚饭"));
        CalendarAlert alert = open(alarms);
        assertEquals("您有2" + context.getString(R.string.item_alarm),
                ((TextView) alert.findViewById(R.id.num)).getText().toString());

        Screen.tap(alert.findViewById(R.id.ignore_layout));
        assertFalse(alert.isFinishing());
        assertEquals("晚饭", ((TextView) alert.findViewById(R.id.note)).getText().toString());

        Screen.tap(alert.findViewById(R.id.ignore_layout));
        assertTrue(alert.isFinishing());
    }
}
