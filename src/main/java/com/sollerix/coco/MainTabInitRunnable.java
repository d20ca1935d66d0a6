/*
 * restores scheduled alarms. The app's AlarmScheduler reports past alarms before scheduling all of
 * them, and the birthday scheduler starts missed alarms before the next one. Both classes share a
 * simple name, so they are written fully qualified.
 */
package com.sollerix.coco;

import android.content.Context;

import com.sollerix.coco.manager.AlarmScheduler;

class MainTabInitRunnable implements Runnable {
    final MainTab tab;
    final Context context;

    MainTabInitRunnable(MainTab tab, Context context) {
        this.tab = tab;
        this.context = context;
    }
    @Override
    public void run() {
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);
        alarmScheduler.reportPastAlarms();
        com.sollerix.coco.manager.AlarmScheduler.scheduleAll(context);

        com.sollerix.birthday.logic.AlarmScheduler birthdayAlarmScheduler = com.sollerix.birthday.logic.AlarmScheduler.getInstance(context);
        birthdayAlarmScheduler.startMissedAlarms();
        birthdayAlarmScheduler.startNextAlarm();
    }
}
