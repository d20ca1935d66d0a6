package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.Blur;

class BackgroundLoadListener implements ImageLoadingListener {
    final GroupCalendarViewActivity activity;

    BackgroundLoadListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap falls back to the bundled default group background, so completion always
        // rebuilds both layers.
        if (loadedImage == null) {
            activity.topBlurBitmap = BitmapUtils2.centerCropBitmap(activity, BitmapFactory
                    .decodeResource(activity.getResources(),
                            R.drawable.group_calendar_default_bg), activity.bgLayout
                    .getWidth(), activity.bgLayout.getHeight(), 0);
        } else {
            activity.topBlurBitmap = BitmapUtils2.centerCropBitmap(activity, loadedImage,
                    activity.bgLayout.getWidth(), activity.bgLayout.getHeight(), 0);
        }

        activity.bottomBlurBitmap = Blur
                .blurBitmap(activity, activity.topBlurBitmap);
        activity.bgLayout.setBitmaps(activity.topBlurBitmap, activity.bottomBlurBitmap);
        activity.setBlurBackground(activity.bottomBlurBitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
