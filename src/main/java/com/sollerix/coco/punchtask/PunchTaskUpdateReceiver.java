/*
 * Refreshes the "mytask" and "alltask" screens, looked up through the owning activity's
 * activityManager, whenever a task update or sync broadcast arrives. A screen for which the lookup
 * returns null is skipped.
 */
package com.sollerix.coco.punchtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PunchTaskUpdateReceiver extends BroadcastReceiver {
    final PunchTaskActivity activity;

    PunchTaskUpdateReceiver(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("coco.action.punch.task.update") || intent.getAction().equals("coco.action.punch.task.sync")){
            MyPunchTaskActivity mpa = (MyPunchTaskActivity)activity.activityManager.getActivity("mytask");
            if (mpa != null) mpa.refresh();

            AllPunchTaskActivity apa = (AllPunchTaskActivity)activity.activityManager.getActivity("alltask");
            if (apa != null) apa.refresh();
        }
    }
}
