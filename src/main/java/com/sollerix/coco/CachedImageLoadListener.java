/*
 * receives the result of an asynchronous image load and, on success, stores the bitmap as one of
 * MainTab's shared static tab icons. The start, failure and cancel callbacks do nothing, so after
 * a failed load the previous icon stays in place.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class CachedImageLoadListener implements ImageLoadingListener {
    /**
     * 1 sets clickedIcon, 2 sets normalIcon and 4 sets highlightIcon; any other value makes a
     * completed load change nothing
     */
    final int mode;
    /**
     * only its intrinsic width and height are read, so the replacement icon keeps this drawable's
     * on-screen size whatever the bitmap's pixel size is
     */
    final Drawable drawable;

    CachedImageLoadListener(int mode, Drawable drawable) {
        this.mode = mode;
        this.drawable = drawable;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // tags the bitmap as extra-high density before it is wrapped, which affects the intrinsic
        // size the new BitmapDrawable reports
        loadedImage.setDensity(DisplayMetrics.DENSITY_XHIGH);
        // the loaded bitmap replaces the cached drawable for the given mode, sized like the default one
        if (mode == 1) {
            MainTab.clickedIcon = new BitmapDrawable(loadedImage);
            MainTab.clickedIcon.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else if (mode == 2) {
            MainTab.normalIcon = new BitmapDrawable(loadedImage);
            MainTab.normalIcon.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else if (mode == 4) {
            MainTab.highlightIcon = new BitmapDrawable(loadedImage);
            MainTab.highlightIcon.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
}
