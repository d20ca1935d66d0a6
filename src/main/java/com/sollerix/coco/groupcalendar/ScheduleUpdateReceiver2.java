/*
 * Broadcast receiver that keeps GroupSchedulePreviewActivity current. The image-refresh action
 * rebinds the schedule, the schedule-update action prepares the layout again and then rebinds, and
 * the sync-end action reloads the follower count.
 */
package com.sollerix.coco.groupcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScheduleUpdateReceiver2 extends BroadcastReceiver {
    final GroupSchedulePreviewActivity activity;

    ScheduleUpdateReceiver2(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction must not be null, since equals is called on it; any action not listed is
        // ignored.
        if (intent.getAction().equals(
                "coco.action.schedule.refresh_image")) {
            activity.bindSchedule();
        } else if (intent.getAction().equals(
                "coco.action.schedule.update")) {
            activity.prepareLayout();
            activity.bindSchedule();
        } else if(intent.getAction().equals("com.coco.sync.end")) {
            activity.initFollowerCount();
        }
    }
}
