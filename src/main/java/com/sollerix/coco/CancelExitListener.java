/*
 * Negative-button listener for the discard-edits dialog; it keeps its parent listener but takes no
 * action on click.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;

    CancelExitListener(CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
