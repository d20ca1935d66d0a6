/*
 * Negative button of the discard-edits dialog; onClick does nothing, so the editor stays open with
 * its text.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleDescriptionCancelListener implements DialogInterface.OnClickListener {

    final ScheduleDescriptionBackClickListener parent;

    ScheduleDescriptionCancelListener(ScheduleDescriptionBackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
