/*
 * Closes the photo dialog when its cancel item is tapped. It keeps the picker reference, but
 * onClick uses only the dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
    final PhotoPickClickListener picker;
    final Dialog dialog;

    CancelClickListener3(PhotoPickClickListener picker, Dialog dialog) {
        this.picker = picker;
        this.dialog= dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
