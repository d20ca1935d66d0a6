/*
 * Dialog click handler whose onClick does nothing, so pressing its button changes no preferences
 * and sends no broadcast.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    EmptyClickListener(LocationHelper infoHelper) {
        this.owner = infoHelper;
    }

    final LocationHelper owner;
}
