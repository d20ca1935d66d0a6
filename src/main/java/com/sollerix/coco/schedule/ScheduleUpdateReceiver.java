/*
 * Broadcast receiver for the preview screen. An image refresh action only redraws the views. A
 * schedule update reloads the schedule and redraws only when loadSchedule returns true, and other
 * actions are ignored.
 */
package com.sollerix.coco.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScheduleUpdateReceiver extends BroadcastReceiver {
    final SchedulePreviewActivity activity;

    ScheduleUpdateReceiver(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("coco.action.schedule.refresh_image")) {
            activity.refreshViews();
        } else if (intent.getAction().equals("coco.action.schedule.update")) {
            if (activity.loadSchedule()) {
                activity.refreshViews();
            }
        }
    }
}
