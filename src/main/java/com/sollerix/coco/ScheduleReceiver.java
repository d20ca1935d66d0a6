/*
 * Broadcast receiver tied to a ScheduleList that reloads the list through loadData on every
 * broadcast it receives, whatever the intent holds.
 */
package com.sollerix.coco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScheduleReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadData();
    }

    ScheduleReceiver(ScheduleList activity) {
        super();
        this.activity = activity;
    }

    final ScheduleList activity;
}
