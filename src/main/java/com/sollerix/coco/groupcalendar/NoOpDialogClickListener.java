/*
 * A dialog button listener whose onClick does nothing; it holds the activity but reads none of its
 * state.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    NoOpDialogClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
