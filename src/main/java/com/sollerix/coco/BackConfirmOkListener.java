/*
 * Handles the leave button of the abandon-registration dialog: it sets result code 4 on the owning
 * ProfileActivity, then finishes it, so the caller receives that code.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class BackConfirmOkListener implements DialogInterface.OnClickListener {
    final BackConfirmClickListener parent;

    BackConfirmOkListener(BackConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        parent.activity.setResult(4);
        parent.activity.finish();
    }
}
