/*
 * Negative-button handler for the two-button list dialog: it passes BUTTON_NEGATIVE to the
 * builder's negative listener when one is set, then cancels the dialog in every case.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class ListNegativeListener implements View.OnClickListener {
    final CustomListDialogBuilder builder;
    final CustomListDialog dialog;

    ListNegativeListener(CustomListDialogBuilder builder,
                          CustomListDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.cancel();
    }
}
