/*
 * Dialog button handler that finishes the activity it was built with, whichever button was
 * pressed.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
    final PunchTaskSetAlarmAcitvity activity;

    CloseActivityListener(PunchTaskSetAlarmAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
