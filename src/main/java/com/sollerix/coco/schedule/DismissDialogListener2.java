/*
 * Dialog button handler whose click takes no action, so the dialog simply closes after the button
 * is pressed.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SchedulePreviewActivity activity;

    DismissDialogListener2(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        //Do nothing, just dismiss
    }
}
