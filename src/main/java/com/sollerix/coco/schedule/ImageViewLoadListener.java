/*
 * Image-loader callback that puts a finished download into the ImageView given at construction;
 * the start, failure and cancel callbacks do nothing.
 */
package com.sollerix.coco.schedule;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageViewLoadListener implements ImageLoadingListener {

    final ImageView imageView;


    ImageViewLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageURI, View view) {

    }

    @Override
    public void onLoadingFailed(String imageURI, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUrl, View loadedView,
                                  Bitmap loadedImage) {
        // Draws on the stored imageView, not on the loadedView argument; a null bitmap leaves it
        // untouched.
        if (loadedImage != null)
            imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageURI, View view) {

    }

}
