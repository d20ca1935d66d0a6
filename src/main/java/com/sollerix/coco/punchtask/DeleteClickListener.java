/*
 * Handles the delete button on the alarm-setting screen by asking for confirmation.
 * DeleteConfirmListener removes the task if the user agrees, and DeleteCancelListener only closes
 * the dialog.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class DeleteClickListener implements View.OnClickListener{
    final PunchTaskSetAlarmAcitvity activity;

    DeleteClickListener(PunchTaskSetAlarmAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialogBuilder ad = new AlertDialogBuilder(activity);
        ad.setTitle(R.string.delete_punch_task_title).setMessage(R.string.delete_punch_task_content)
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).create().show();
    }
}
