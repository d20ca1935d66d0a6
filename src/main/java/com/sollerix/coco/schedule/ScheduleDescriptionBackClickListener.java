/*
 * Handles the back control of the description editor. With unsaved edits it shows a confirmation
 * whose discard button closes the editor and whose cancel button keeps it open. Otherwise the
 * editor closes at once.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleDescriptionBackClickListener implements View.OnClickListener {


    final ScheduleDescriptionActivity activity;

    ScheduleDescriptionBackClickListener(ScheduleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // ScheduleDescriptionTextWatcher sets changed on the first edit.
        if (activity.changed) {
            new AlertDialogBuilder(activity).setTitle(R.string.edit_des_cancellation)
                    .setMessage("本次编辑的内容将不保存")
                    .setPositiveButton("退出", new ScheduleDescriptionDiscardListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel,  new ScheduleDescriptionCancelListener(this))
                    .create().show();
        } else {
            activity.finish();
        }
    }


}
