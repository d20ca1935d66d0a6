/*
 * Reinitializes the activity's data when an intent with action coco.action.schedule.update
 * arrives; any other action is ignored.
 */
package com.sollerix.coco.groupcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScheduleUpdateReceiver extends BroadcastReceiver {
    final GroupAllScheduleList activity;

    ScheduleUpdateReceiver(GroupAllScheduleList activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("coco.action.schedule.update")) {
            activity.initData();
        }
    }
}
