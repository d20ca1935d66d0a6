/*
 * Stores the index of the chosen dialog item in the activity's pendingType; the month dialog
 * listener reads it as 0 for that day and 1 for last day.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleRepeatTypeDialogListener implements
        DialogInterface.OnClickListener {

    final ScheduleRepeatActivity activity;

    ScheduleRepeatTypeDialogListener(
            ScheduleRepeatActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.pendingType = which;
    }

}
