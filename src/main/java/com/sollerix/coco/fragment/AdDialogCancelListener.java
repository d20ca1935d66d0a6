/*
 * Frees the ad image bitmap when the dialog that AdClickListener builds is cancelled.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class AdDialogCancelListener implements DialogInterface.OnCancelListener {

    final AdClickListener owner;
    final SoftReference<Bitmap> bitmapRef;

    AdDialogCancelListener(AdClickListener owner, SoftReference<Bitmap> bitmapRef) {
        this.owner = owner;
        this.bitmapRef = bitmapRef;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The garbage collector may already have cleared the soft reference, so only a bitmap
        // still held is recycled.
        if (bitmapRef.get() != null) {
            bitmapRef.get().recycle();
        }
        // Cleared in both cases, so later get() calls return null.
        bitmapRef.clear();
    }
}
