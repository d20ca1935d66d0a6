package com.sollerix.coco.utils;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded in the background; null when it could not be loaded.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
