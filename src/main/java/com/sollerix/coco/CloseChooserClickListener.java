/*
 * Click listener that finishes the PhotoChooser activity when its view is tapped, closing it with
 * no further action.
 */
package com.sollerix.coco;

import android.view.View;

class CloseChooserClickListener implements View.OnClickListener {
    final PhotoChooser chooser;

    CloseChooserClickListener(PhotoChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        chooser.finish();
    }
}
