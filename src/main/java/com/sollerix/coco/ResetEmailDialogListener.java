/*
 * OK button handler for the success dialog shown by ResetEmailTask; it only dismisses the dialog
 * and leaves the forgot-password screen open.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class ResetEmailDialogListener implements DialogInterface.OnClickListener {
    final ResetEmailTask task;

    ResetEmailDialogListener(ResetEmailTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
