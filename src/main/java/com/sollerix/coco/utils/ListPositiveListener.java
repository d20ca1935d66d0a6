/*
 * Positive-button handler for the two-button list dialog, installed by create only when a row was
 * pre-selected. It calls the positive listener with BUTTON_POSITIVE, if set, and then cancels the
 * dialog.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class ListPositiveListener implements View.OnClickListener {
    final CustomListDialogBuilder builder;
    final CustomListDialog dialog;

    ListPositiveListener(CustomListDialogBuilder builder,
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
