/*
 * Handles the lone list-dialog button shown when only negative text exists: it calls the negative
 * listener, reporting the click as BUTTON_POSITIVE, then cancels the dialog even without a
 * listener.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class ListSingleNegativeListener implements View.OnClickListener {
    final CustomListDialogBuilder builder;
    final CustomListDialog dialog;

    ListSingleNegativeListener(CustomListDialogBuilder builder,
                                CustomListDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.cancel();
    }
}
