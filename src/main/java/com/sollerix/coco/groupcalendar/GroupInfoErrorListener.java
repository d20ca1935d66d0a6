/*
 * Closes the group calendar screen when the exit button is pressed on the deleted-calendar dialog
 * shown by GroupInfoLoadTask.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class GroupInfoErrorListener implements DialogInterface.OnClickListener {
    final GroupInfoLoadTask task;

    GroupInfoErrorListener(GroupInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
