/*
 * Negative-button listener for the sensitive-word dialog; it holds the task that built it, and its
 * click handler has an empty body.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class SensitiveDialogCancelListener implements DialogInterface.OnClickListener {
    final SensitiveWordCheckTask task;

    SensitiveDialogCancelListener(SensitiveWordCheckTask task){
        this.task = task;
    }
    public void onClick(DialogInterface dialog, int which) {
    }
}
