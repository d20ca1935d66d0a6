package com.sollerix.coco.schedule;

import android.content.DialogInterface;

/**
 * Positive button of the group editor's "save changes?" dialog: saves.
 */
class SaveDialogListener implements DialogInterface.OnClickListener {
    final GroupScheduleFragment fragment;

    SaveDialogListener(GroupScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.saveSchedule();
    }
}
