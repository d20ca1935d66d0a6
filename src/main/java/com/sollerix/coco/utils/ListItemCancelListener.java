/*
 * Positive-button handler installed once a row is selected: it calls the builder's positive
 * listener, if any, with BUTTON_POSITIVE and then cancels the dialog.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.view.View;

class ListItemCancelListener implements View.OnClickListener {
    final ListItemClickListener parent;

    ListItemCancelListener(ListItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.adapter.builder.positiveListener != null) {
            parent.adapter.builder.positiveListener.onClick(parent.adapter.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        parent.adapter.dialog.cancel();
    }
}
