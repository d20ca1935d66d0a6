/*
 * Closes the photo-source dialog and launches the camera for result with request code 100. It asks
 * the camera to write the picture to a new file under the coco folder of
 * ThirdAccountActivity.sdCardPath. Before launching, it stores the file path and its Uri in the
 * activity's cameraFilePath and imageUri fields, where the result handling can read them.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
    final LogoChangeClickListener parent;
    final Dialog dialog;

    CameraClickListener(LogoChangeClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        Intent cameraIntent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        // The current millisecond count in the name gives each capture its own file: "temp_", then
        // the count, then ".png".
        String tempImageFileName = "temp_"
                + System.currentTimeMillis() + ".png";
        File dir = new File(ThirdAccountActivity.sdCardPath + "/coco");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String cameraFilePath = ThirdAccountActivity.sdCardPath + "/coco/"
                + tempImageFileName;
        parent.activity.cameraFilePath = cameraFilePath;
        File cameraFile = new File(parent.activity.cameraFilePath);
        parent.activity.imageUri = Uri.fromFile(cameraFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                parent.activity.imageUri);
        parent.activity.startActivityForResult(cameraIntent, 100);
    }
}
