/*
 * Dialog button listener that, on click, starts a QuitCalendarTask for the group detail activity,
 * posting to the quitUrl given at construction.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class QuitCalendarDialogListener implements DialogInterface.OnClickListener {
    public QuitCalendarDialogListener(GroupDetailActivity activity, String quitUrl) {
        this.activity = activity;
        this.quitUrl = quitUrl;
    }

    private final GroupDetailActivity activity;
    private final String quitUrl;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new QuitCalendarTask(this.activity, this.activity, quitUrl, true).execute2();
    }
}
