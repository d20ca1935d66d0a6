/*
 * Handles the cancel button of the alert setup screen: when edits are pending it asks the user to
 * confirm before discarding them, otherwise it closes the screen at once.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class CancelClickListener implements View.OnClickListener{
    final ScheduleAlertSetup setup;
    CancelClickListener(ScheduleAlertSetup setup) {
        this.setup = setup;
    }

        public void onClick(View v) {
            // changed is set by TimePickedListener once a picked time differs from the initial
            // one; without it the screen finishes with no prompt.
            if (setup.changed) {
                AlertDialogBuilder builder = new AlertDialogBuilder(setup);
                builder.setTitle("确定退出此次编辑？")
                                .setMessage("本次编辑的内容将不保存")
                                .setPositiveButton("确定", new ConfirmExitListener(this))
                                .setNegativeButton("取消", new CancelExitListener(this))
                                .create()
                                .show();
            } else {
                setup.finish();
            }
        }

}
