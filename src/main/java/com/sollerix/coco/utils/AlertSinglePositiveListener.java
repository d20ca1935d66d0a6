/*
 * Handles the lone alert button shown when only positive text was given: it forwards the click to
 * the builder's positive listener as BUTTON_POSITIVE and does not cancel the dialog.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class AlertSinglePositiveListener implements View.OnClickListener {
    final CustomAlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    AlertSinglePositiveListener(CustomAlertDialogBuilder builder,
                                CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
