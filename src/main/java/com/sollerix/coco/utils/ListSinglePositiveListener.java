/*
 * Handles the lone list-dialog button shown when only positive text exists: it calls the positive
 * listener with BUTTON_POSITIVE when one is set, then cancels the dialog regardless.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class ListSinglePositiveListener implements View.OnClickListener {
    final CustomListDialogBuilder builder;
    final CustomListDialog dialog;

    ListSinglePositiveListener(CustomListDialogBuilder builder,
                                CustomListDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.cancel();
    }
}
