/*
 * Handles the camera button of the preview screen's photo dialog: it cancels the dialog, picks a
 * timestamped PNG path under the coco folder on external storage, and asks the camera app to write
 * there under request code 100.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
    final Dialog dialog;
    final PhotoPickerClickListener parent;

    CameraClickListener(PhotoPickerClickListener parent, Dialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(parent.activity, "5'9_CalendarGroupCreate", "添加图片-拍照");
        dialog.cancel();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = new File(parent.activity.sdcardPath + "/coco/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp gives each shot its own temporary file name.
        String filePath = parent.activity.sdcardPath + "/coco/temp_" + System.currentTimeMillis() +".png";
        // Path and Uri are kept on the activity so its result handler can find the file the camera
        // wrote straight to this Uri.
        parent.activity.cameraPath = filePath;
        parent.activity.photoUri = Uri.fromFile(new File(filePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, parent.activity.photoUri);
        parent.activity.startActivityForResult(intent, 100);
    }
}
