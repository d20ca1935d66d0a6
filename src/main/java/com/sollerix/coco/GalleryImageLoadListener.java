/*
 * Callback for one asynchronous image load started by GalleryPagerAdapter. It toggles the page's
 * progress bar and puts the result, or a fallback failure picture, into the PhotoView. It also
 * stores that bitmap in the activity's bitmapCache, keyed by the image's display path. Keys
 * holding the fallback picture are added to cachedKeys, which GalleryPageChangeListener evicts on
 * the next page change, so a rebuilt page tries the load again.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.view.PhotoView;

class GalleryImageLoadListener implements ImageLoadingListener {
    final ProgressBar bar;
    final GalleryPagerAdapter adapter;
    final ScheduleImg img;
    final PhotoView photoView;

    GalleryImageLoadListener(GalleryPagerAdapter adapter, ProgressBar bar, PhotoView view, ScheduleImg img) {
        this.adapter = adapter;
        this.bar = bar;
        this.photoView = view;
        this.img = img;
    }

    public void onLoadingStarted(String imageUri, View view) {
        // The bar shows while loading.
        this.bar.setVisibility(View.VISIBLE);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.bar.setVisibility(View.GONE);
        // A real bitmap replaces any earlier failure entry, so its key leaves cachedKeys and is
        // not evicted later.
        if (loadedImage != null) {
            this.photoView.setImageBitmap(loadedImage);
            this.adapter.activity.bitmapCache.put(this.img.getDisplayPath(), loadedImage);
            this.adapter.activity.cachedKeys.remove(this.img.getDisplayPath());
            return;
        }
        // A null bitmap on completion is handled exactly like a failed load.
        loadedImage = BitmapFactory.decodeResource(this.adapter.activity.getResources(), R.drawable.load_pic_fail);
        this.photoView.setImageBitmap(loadedImage);
        this.adapter.activity.bitmapCache.put(this.img.getDisplayPath(), loadedImage);
        this.adapter.activity.cachedKeys.add(this.img.getDisplayPath());
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.bar.setVisibility(View.GONE);
        Bitmap failBitmap = BitmapFactory.decodeResource(this.adapter.activity.getResources(), R.drawable.load_pic_fail);
        this.photoView.setImageBitmap(failBitmap);
        this.adapter.activity.bitmapCache.put(this.img.getDisplayPath(), failBitmap);
        this.adapter.activity.cachedKeys.add(this.img.getDisplayPath());
    }

    public void onLoadingCancelled(String imageUri, View view) {
        this.bar.setVisibility(View.GONE);
    }
}
