/*
 * On confirm, hides the given layout, captures the crop activity's window as a bitmap and, if the
 * capture is not null, hands it to the crop view to save. The activity finishes either way, so a
 * failed capture just closes the screen.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

class CropConfirmClickListener implements View.OnClickListener {
    final GroupBgCrop activity;
    final RelativeLayout layout;

    CropConfirmClickListener(GroupBgCrop activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        // 裁剪完成的图片
        Bitmap bitmap_All = GroupBgCrop.captureWindow(activity);

        if (bitmap_All != null) {
           activity.cropView.saveCroppedImage(bitmap_All);
        }
        activity.finish();
    }
}
