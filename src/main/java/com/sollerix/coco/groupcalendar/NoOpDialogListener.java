/*
 * Dialog button listener bound to the group detail activity whose click does nothing, leaving any
 * dismissal to the dialog itself.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
