/*
 * Handles the camera item of the photo dialog. It closes the dialog, prepares a timestamped PNG
 * path under the external storage "coco" folder, records that path and its file Uri on the
 * activity, and starts the image capture with request code 100.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraClickListener2 implements View.OnClickListener {
    final PhotoPickClickListener picker;
    final Dialog dialog;

    CameraClickListener2(PhotoPickClickListener picker, Dialog dialog) {
        this.picker = picker;
        this.dialog= dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The image goes into this folder, so mkdirs creates it and any missing parents before the
        // path is handed to the capture app.
        File cocoPhotoPath = new File(CalendarGroupCreate.externalStoragePath + "/coco/");
        if (!cocoPhotoPath.exists()) {
            cocoPhotoPath.mkdirs();
        }
        // The file is named temp_<current millis>.png. Path and Uri are stored on the activity
        // rather than kept as locals because the capture result returns to the activity, not to
        // this listener.
        picker.activity.photoPath =  (CalendarGroupCreate.externalStoragePath + "/coco/temp_" + System.currentTimeMillis() + ".png");
        File photoFile = new File(picker.activity.photoPath);
        Uri photoUri = Uri.fromFile(photoFile);
        picker.activity.photoUri = photoUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        picker.activity.startActivityForResult(intent, 100);
    }
}
