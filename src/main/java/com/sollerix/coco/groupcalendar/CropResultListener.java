/*
 * Receives the saved crop's file path and returns it to the launching screen as the "path" extra
 * with RESULT_OK, then closes the crop activity.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Intent;

import com.sollerix.coco.view.OnCropListener;

class CropResultListener implements OnCropListener {
    final GroupBgCrop activity;

    CropResultListener(GroupBgCrop activity) {
        this.activity = activity;
    }

    @Override
    public void onCropped(String path) {
        final Intent result = new Intent();
        result.putExtra("path", path);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
