/*
 * Positive-button handler for a dialog raised from GroupCreateClickListener2. It keeps that owner,
 * but its onClick runs no code.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class DialogPositiveClickListener implements DialogInterface.OnClickListener {
    final GroupCreateClickListener2 owner;

    DialogPositiveClickListener(GroupCreateClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
