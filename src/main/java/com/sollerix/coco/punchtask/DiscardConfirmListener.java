/*
 * Confirm handler for the discard-edits dialog; it closes the screen without saving and without
 * setting a result.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener{
    final BackClickListener parent;
    DiscardConfirmListener(BackClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
