/*
 * Cancel handler for the discard-edits dialog; it closes the dialog and the user keeps editing.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnClickListener{
    final BackClickListener parent;
    DiscardCancelListener(BackClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
