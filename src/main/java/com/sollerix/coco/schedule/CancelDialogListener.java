/*
 * Dialog button handler whose click takes no action, so pressing the button only closes the dialog
 * through the platform's default dismissal.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final SchedulePreviewActivity activity;

    CancelDialogListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        //Do nothing to dismiss dialog
    }
}
