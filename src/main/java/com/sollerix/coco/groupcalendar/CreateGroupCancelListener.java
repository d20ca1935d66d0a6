/*
 * Dialog button listener that finishes the calendar-group creation activity, leaving the create
 * screen without setting any result.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class CreateGroupCancelListener implements DialogInterface.OnClickListener {
    public CreateGroupCancelListener(CalendarGroupCreate activity) {
        this.activity = activity;
    }

    private final CalendarGroupCreate activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
