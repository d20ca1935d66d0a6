/*
 * Acts on the background image chooser. Item 0 starts a camera capture that writes to a new
 * timestamped file in the coco folder on external storage. Item 1 starts a content picker limited
 * to images. The activity gets the results with request codes 100 (camera) and 101 (album). For
 * the camera, the file path and URI are stored on the activity before launch, so the result can be
 * matched to the file.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class ImagePickDialogListener implements DialogInterface.OnClickListener {
    final BackgroundImageClickListener owner;

    ImagePickDialogListener(BackgroundImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0: {
                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // The folder is created first because the camera writes directly into it; the
                // result of mkdirs is not checked.
                File file = new File(GroupDetailActivity.externalStoragePath + "/coco/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is "temp_" plus the current time in milliseconds plus ".png", so each
                // capture gets a new file.
                owner.
                        activity.photoPath = GroupDetailActivity.externalStoragePath + "/coco/temp_" + System.currentTimeMillis() + ".png";
                owner.
                        activity.imageUri = Uri.fromFile(new File(
                        owner.
                                activity.photoPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        owner.
                                activity.imageUri);
                owner.
                        activity.startActivityForResult(intent,
                        100);
                break;
            }
            case 1: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                owner.
                        activity.startActivityForResult(intent, 101);
                break;
            }
            // Any other position does nothing.
            default:
                break;
        }
    }
}
