/*
 * Receives the result of loading the group logo and shows it on the preview screen's avatar as a
 * circular bitmap. Only completion is handled; start, failure and cancel leave the avatar
 * unchanged.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.utils.BitmapUtils2;

class LogoImageLoadListener implements ImageLoadingListener {

    final GroupPreviewDetailActivity activity;
    final float scale;

    LogoImageLoadListener(GroupPreviewDetailActivity activity, float scale){
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Skips the update when the avatar view is gone or the loaded bitmap has already been
        // recycled.
        if (activity.avatarView != null&&!bitmap.isRecycled()) {
            // The side is 100 times scale, e.g. 300 px at scale 3; the second argument is the
            // image URI with a suffix appended.
            Bitmap cacheBitmap = BitmapUtils2.toCircleBitmap(bitmap, s+"_calendar_logo", (int) (100 * scale), (int) (100 * scale));
            activity.avatarView.setImageBitmap(cacheBitmap);
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
