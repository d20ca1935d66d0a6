/*
 * Click listener that opens GalleryActivity's delete confirmation dialog.
 */
package com.sollerix.coco;

import android.view.View;

class GalleryPrimaryClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryPrimaryClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
