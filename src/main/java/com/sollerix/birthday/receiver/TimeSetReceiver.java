/*
 * On its broadcast, it obtains the AlarmScheduler from getInstance and has it rebuild alarms
 * through restoreAlarms, reading nothing from the intent.
 */
package com.sollerix.birthday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.coco.utils.LogUtil;

public class TimeSetReceiver extends BroadcastReceiver {
    private AlarmScheduler reminderDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.printConsole(">>>TimeSetReceiver.onReceive");
        reminderDao = AlarmScheduler.getInstance(context);
        reminderDao.restoreAlarms();
    }
}
