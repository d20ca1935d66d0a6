/*
 * Routes alarm action broadcasts to the dialog that registered it: snooze snoozes the current
 * task, dismiss cancels the notification and reschedules, and any other action is treated as a
 * killed alarm.
 */
package com.sollerix.coco.punchtask.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmActionReceiver extends BroadcastReceiver {
    final AlarmAlertDialog dialog;

    AlarmActionReceiver(AlarmAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals("com.sollerix.coco.punch.task.ALARM_SNOOZE")) {
            dialog.snooze();
        } else if (action.equals("com.sollerix.coco.punch.task.ALARM_DISMISS")) {
            // Dismiss the entire activity
            dialog.dismissAlarm(false);
        } else {
            // The alarm was killed; close only if it is the one being shown
            AlarmItem alarm = intent.getParcelableExtra("intent.extra.alarm");
            // Passing true closes the dialog without touching the notification or scheduling, and
            // only when the killed alarm's id matches the one being shown.
            if (alarm != null && dialog.alarmItem.alarmId == alarm.alarmId) {
                dialog.dismissAlarm(true);
            }
        }
    }

}
