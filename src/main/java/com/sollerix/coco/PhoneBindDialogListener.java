/*
 * Serves as the OK-button listener for the phone-already-bound alert; its click handler performs
 * no action of its own.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class PhoneBindDialogListener implements DialogInterface.OnClickListener {
    final PhoneBindClickListener parent;

    PhoneBindDialogListener(PhoneBindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
