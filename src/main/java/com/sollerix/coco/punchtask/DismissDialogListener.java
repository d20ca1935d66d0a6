/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed, and
 * leaves its activity open.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PunchTaskSetAlarmAcitvity activity;

    DismissDialogListener(PunchTaskSetAlarmAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
