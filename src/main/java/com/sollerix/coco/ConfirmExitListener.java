/*
 * Positive-button listener for the discard-edits dialog; it finishes the alert setup screen, and
 * the pending edits are dropped.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;

    ConfirmExitListener(CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.setup.finish();
    }

}
