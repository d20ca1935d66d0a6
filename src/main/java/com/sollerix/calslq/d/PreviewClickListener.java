/*
 * Preview button handler that hands the picker's dialog to the optional preview listener and
 * leaves the dialog open.
 */
package com.sollerix.calslq.d;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final PickedDate picker;

    PreviewClickListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (picker.previewListener != null) {
            picker.previewListener.onShow(picker.dialog);
        }
    }
}
