/*
 * On its broadcast, it gets the AlarmScheduler and first runs startMissedAlarms, then
 * startNextAlarm, so missed reminders are handled before the next alarm is set.
 */
package com.sollerix.birthday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.coco.utils.LogUtil;

public class BootReceiver extends BroadcastReceiver {
    private AlarmScheduler reminderDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.printConsole(">>>BootReceiver.onReceive");
        this.reminderDao = AlarmScheduler.getInstance(context);

        reminderDao.startMissedAlarms();
        reminderDao.startNextAlarm();
    }
}
