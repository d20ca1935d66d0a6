/*
 * Positive button of the discard-edits dialog. It finishes the description activity through the
 * back listener without setting a result here.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleDescriptionDiscardListener implements DialogInterface.OnClickListener  {

    final ScheduleDescriptionBackClickListener parent;

    ScheduleDescriptionDiscardListener(ScheduleDescriptionBackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
