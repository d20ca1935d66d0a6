/*
 * Image-loading callback that turns a loaded group background into the sharp and blurred bitmaps
 * shown on the dynamic-list screen. Only completion does any work. It center-crops the image to
 * the activity's background layout size, or uses a bundled default drawable when the loader
 * delivers null. It then blurs the cropped bitmap and hands both bitmaps to that layout. Start,
 * failure and cancellation leave the activity's bitmaps as they were.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.Blur;

class BlurBackgroundLoadListener implements ImageLoadingListener {
    public BlurBackgroundLoadListener(GroupDynamicList activity) {
        this.activity = activity;
    }

    private final GroupDynamicList activity;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            // The layout's width and height are read when the callback fires, so before layout has
            // run both are 0.
            activity.bgBitmap = BitmapUtils2.centerCropBitmap(activity, ((BitmapDrawable) activity.getResources().
                            getDrawable(R.drawable.group_calendar_default_bg)).getBitmap(),
                    activity.bgLayout.getWidth(), activity.bgLayout.getHeight(), 0);
        } else {
            activity.bgBitmap = BitmapUtils2.centerCropBitmap(activity, loadedImage,
                    activity.bgLayout.getWidth(), activity.bgLayout.getHeight(), 0);
        }
        // The blur starts from the cropped bitmap rather than the raw image, so both bitmaps share
        // the same framing.
        activity.blurBitmap = Blur.blurBitmap(activity, activity.bgBitmap);
        activity.bgLayout.setBitmaps(activity.bgBitmap, activity.blurBitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
