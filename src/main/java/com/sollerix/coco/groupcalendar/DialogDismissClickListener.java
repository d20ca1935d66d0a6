/*
 * Dismisses the dialog it was given when the attached view is clicked; onClick reads only the
 * dialog, not the activity.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
