/*
 * dialog button handler that only dismisses the dialog, whichever button was pressed
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainTab tab;

    DismissDialogListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
