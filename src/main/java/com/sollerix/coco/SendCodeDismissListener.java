/*
 * OK handler for the wrong-phone-number dialog. Its body is empty, so pressing the button only
 * closes the dialog.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class SendCodeDismissListener implements DialogInterface.OnClickListener {
    final SendCodeClickListener parent;

    SendCodeDismissListener(SendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
    }
}
