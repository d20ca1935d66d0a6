/*
 * Receives image-loader callbacks for the group logo and passes the bitmap to
 * GroupMsgResponse.setLogo. Only completion does anything; failed, started and cancelled loads
 * leave the logo as it was.
 */
package com.sollerix.android.calendar365.messagebox;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.sollerix.coco.R;

class GroupLogoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final GroupMsgResponse activity;

    GroupLogoLoadListener(GroupMsgResponse groupMsgResponse) {
        activity = groupMsgResponse;
    }

    @Override
    public void onLoadingFailed(String id, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String id, View view) {
    }

    @Override
    public void onLoadingCancelled(String id, View view) {
    }

    @Override
    public void onLoadingComplete(String id, View view, Bitmap bitmap) {
        if (bitmap != null) {
            activity.setLogo(bitmap);
        } else {
            // A completed load with a null bitmap falls back to the group_default_logo drawable,
            // cast to BitmapDrawable to get its Bitmap.
            activity.setLogo(((BitmapDrawable) activity.getResources()
                    .getDrawable(R.drawable.group_default_logo)).getBitmap());
        }
    }
}
