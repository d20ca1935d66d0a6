/*
 * OK-button handler for the sensitive-word alert. It keeps the task that built the alert, and its
 * onClick runs no code.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class SensitiveWordDialogListener implements DialogInterface.OnClickListener {
    final SensitiveWordCheckTask2 task;

    SensitiveWordDialogListener(SensitiveWordCheckTask2 task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
