/*
 * Image-loader callback that turns a loaded picture into the two bitmaps shown behind
 * GroupSingleScheduleList. When loading completes, it center-crops the image to bgLayout's current
 * size. If the loader delivers null, it crops the bundled default background instead. It then
 * blurs that crop and hands both the sharp and the blurred bitmap to bgLayout. Start, failure and
 * cancellation are ignored, so after a failed load the background stays as it was.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.Blur;
import com.sollerix.coco.utils.BitmapUtils2;

class BackgroundImageListener implements ImageLoadingListener {
    final GroupSingleScheduleList list;

    BackgroundImageListener(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            // The crop size is read from bgLayout at callback time, so it reflects whatever size
            // the layout has been measured to by then.
            list.blurSource = BitmapUtils2.centerCropBitmap(list, ((BitmapDrawable) list.getResources().getDrawable(R.drawable.group_calendar_default_bg)).getBitmap(), list.bgLayout.getWidth(), list.bgLayout.getHeight(), 0);
        } else {
            list.blurSource = BitmapUtils2.centerCropBitmap(list, loadedImage, list.bgLayout.getWidth(), list.bgLayout.getHeight(), 0);
        }
        // Both results are stored on the list before bgLayout receives them, so the list keeps
        // references to the bitmaps on screen.
        list.blurredBitmap = Blur.blurBitmap(list, list.blurSource);
        list.bgLayout.setBitmaps(list.blurSource, list.blurredBitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
