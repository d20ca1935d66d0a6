/*
 * Handles the positive button of a two-button alert by calling the builder's positive listener, if
 * set, with BUTTON_POSITIVE and then cancelling the dialog.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class AlertPositiveListener implements View.OnClickListener {
    final CustomAlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    AlertPositiveListener(CustomAlertDialogBuilder builder,
                          CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Cancel runs even when no listener is set, so this button always closes the dialog.
        dialog.cancel();
    }
}
