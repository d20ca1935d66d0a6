/*
 * Dismisses the photo dialog without choosing a source; cancel() also runs any cancel listener set
 * on the dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoPickerClickListener parent;
    final Dialog dialog;
     CancelClickListener(PhotoPickerClickListener parent, Dialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
