/*
 * Handles the cancel button of the delete confirmation; its onClick takes no action and leaves the
 * schedule untouched.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleDeleteCancelListener implements DialogInterface.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleDeleteCancelListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
