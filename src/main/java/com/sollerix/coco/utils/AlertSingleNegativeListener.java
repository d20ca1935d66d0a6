/*
 * Handles the lone alert button shown when only negative text was given: it calls the builder's
 * negative listener, reporting the click as BUTTON_POSITIVE, and leaves the dialog open.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class AlertSingleNegativeListener implements View.OnClickListener {
    final CustomAlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    AlertSingleNegativeListener(CustomAlertDialogBuilder builder,
                                CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
