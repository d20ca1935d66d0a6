/*
 * Receives the avatar bitmap for MyMoreFragment and falls back to the bundled default face when
 * the load produced null.
 */
package com.sollerix.coco.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapCallback;

class FaceLoadCallback implements BitmapCallback {

    final MyMoreFragment fragment;

    FaceLoadCallback(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBitmap(final Bitmap bitmap) {
        // A detached fragment cannot read its resources, so late callbacks are dropped here.
        if (!fragment.isAdded())return;
        if (bitmap != null) {
            fragment.setAvatar(bitmap);
        } else {
            fragment.setAvatar(((BitmapDrawable) fragment.getResources().getDrawable(R.drawable.default_face)).getBitmap());
        }
    }
}
