/*
 * Serves as the OK-button listener for the email-already-bound alert; its click handler performs
 * no action of its own.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class EmailBindDialogListener implements DialogInterface.OnClickListener {
    final EmailBindClickListener parent;

    EmailBindDialogListener(EmailBindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
