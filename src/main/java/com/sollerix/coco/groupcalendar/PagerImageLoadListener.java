/*
 * Image-loader callback used by ImagePagerAdapter. The loader draws into one view, and on
 * completion this listener puts the same reported bitmap into a second ImageView captured at
 * construction. Start, failure and cancellation leave that second view untouched.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PagerImageLoadListener implements ImageLoadingListener {
    final ImagePagerAdapter adapter;
    final ImageView imageView;

    PagerImageLoadListener(ImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String item, View view) {
    }

    @Override
    public void onLoadingComplete(String item, View view, Bitmap photo) {
        imageView.setImageBitmap(photo);
    }

    @Override
    public void onLoadingFailed(String item, View view, FailReason reason) {
    }

    @Override
    public void onLoadingCancelled(String item, View view) {
    }
}
