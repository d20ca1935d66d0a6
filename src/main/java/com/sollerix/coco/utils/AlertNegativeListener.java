/*
 * Forwards a click on the negative button of a two-button alert to the builder's negative
 * listener, if one is set, as BUTTON_NEGATIVE; unlike the positive handler, it does not cancel the
 * dialog itself.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class AlertNegativeListener implements View.OnClickListener {
    final CustomAlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    AlertNegativeListener(CustomAlertDialogBuilder builder,
                          CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
