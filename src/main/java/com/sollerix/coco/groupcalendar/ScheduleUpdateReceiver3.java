package com.sollerix.coco.groupcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the one-calendar schedule list when a group schedule changed (added, edited or
 * deleted), as ScheduleUpdateReceiver does for the list of all groups.
 */
class ScheduleUpdateReceiver3 extends BroadcastReceiver {
    final GroupSingleScheduleList activity;

    ScheduleUpdateReceiver3(GroupSingleScheduleList activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.coco.action.group.schedule.update".equals(intent.getAction())) {
            activity.initData();
        }
    }
}
