/*
 * A single tap on any gallery photo ends the gallery through GalleryActivity.finishWithResult,
 * reached via the adapter's activity reference.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.OnPhotoTapListener;

class GalleryPhotoTapListener implements OnPhotoTapListener {
    final GalleryPagerAdapter adapter;

    GalleryPhotoTapListener(GalleryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onPhotoTap(View view, float x, float y) {
        this.adapter.activity.finishWithResult();
    }
}
