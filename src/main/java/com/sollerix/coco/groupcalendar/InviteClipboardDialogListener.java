/*
 * Serves as the OK handler for GroupInviteShareTask's copied-link dialog; its onClick performs no
 * action.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class InviteClipboardDialogListener implements DialogInterface.OnClickListener {
    final GroupInviteShareTask owner;

    InviteClipboardDialogListener(GroupInviteShareTask task){
        owner = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
