package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class QuitCalendarDialogListener implements DialogInterface.OnClickListener {
    public QuitCalendarDialogListener(GroupDetailActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    private final GroupDetailActivity activity;
    private final String groupId;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new QuitCalendarTask(this.activity, this.activity, groupId, true).execute2();
    }
}
