package com.sollerix.coco.schedule;

import android.content.DialogInterface;

/**
 * OK of the second editor's "change this shared schedule?" notice: closes it and saves.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final GroupScheduleFragment fragment;

    DismissDialogListener(GroupScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.saveSchedule();
    }
}
