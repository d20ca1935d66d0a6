package com.sollerix.coco;

import java.util.Date;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;

/**
 * The snooze button of the reminder popup: the alarm on show rings again in five minutes. Its
 * next trigger is moved to now + 5 min and stored; the following alarm is recomputed from the
 * schedule once the snoozed one has rung (AlarmScheduler.reportPastAlarms). Then the next alarm
 * is shown, or the popup closes, which reschedules all alarms.
 */
class AlertSnoozeClickListener implements View.OnClickListener {

    static final long SNOOZE_DELAY = 5 * 60 * 1000L;

    final CalendarAlert alert;

    AlertSnoozeClickListener(CalendarAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(alert, "5'9_CalendarAlert", "推迟5分钟");
        if (alert.alarms.size() > 0) {
            ScheduleAlarm alarm = alert.alarms.remove(0);
            if (alarm != null) {
                alarm.setTriggerDate(new Date(System.currentTimeMillis() + SNOOZE_DELAY));
                new ScheduleAlarmHelper().updateAlarm(alert, alarm);
                Toast.makeText(alert, "5分钟后再次提醒", Toast.LENGTH_SHORT).show();
            }
        }
        if (alert.alarms.size() == 0) {
            alert.close();
        } else {
            alert.nextIndex += 1;
            alert.showAlarm();
        }
    }
}
