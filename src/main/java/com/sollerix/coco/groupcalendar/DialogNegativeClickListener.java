package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Keeps its owner; the negative button's click handler here is empty.
 */
class DialogNegativeClickListener implements DialogInterface.OnClickListener {
    final GroupCreateClickListener2 owner2;

    DialogNegativeClickListener(GroupCreateClickListener2 owner2) {
        this.owner2 = owner2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
