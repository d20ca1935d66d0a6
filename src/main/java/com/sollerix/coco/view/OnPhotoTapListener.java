package com.sollerix.coco.view;

import android.view.View;

/**
 * Hears a single tap on the photo of a PhotoView, at x and y as fractions of the photo's size.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
