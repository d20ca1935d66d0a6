/*
 * Dialog button handler with an empty onClick, so a button given it performs no action of its own.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ScheduleFragment fragment;
    EmptyDialogClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
