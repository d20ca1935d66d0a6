/*
 * Positive-button listener for the sensitive-word dialog; it keeps the task that created it, and
 * its click handler has an empty body.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class SensitiveDialogOkListener implements DialogInterface.OnClickListener {
    final SensitiveWordCheckTask task;

    SensitiveDialogOkListener(SensitiveWordCheckTask task){
        this.task = task;
    }
    public void onClick(DialogInterface dialog, int which) {
    }
}
