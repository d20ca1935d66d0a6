/*
 * Image-loading callback that shows a loaded group calendar logo as a circular avatar on the group
 * detail screen. The scale given at construction turns a 100-unit size into pixels. Only a
 * non-null completed load changes the avatar, so failure and cancellation keep whatever it already
 * showed.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.utils.BitmapUtils2;

class CalendarLogoLoadListener implements ImageLoadingListener {
    public CalendarLogoLoadListener(GroupDetailActivity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    private final GroupDetailActivity activity;
    private final float scale;

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // For example, a scale of 1.5 gives a 150x150 circle; the key argument is the image
            // URI with a fixed suffix added.
            Bitmap circleBitmap = BitmapUtils2.toCircleBitmap(bitmap, s + "_calendar_logo", (int) (100 * scale), (int) (100 * scale));
            activity.avatarView.setImageBitmap(circleBitmap);
        }
    }
}
