/*
 * Launches the camera for PhotoChooser, with the photo written to a file under the external
 * schedule directory, unless nine images are already chosen.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener {
    final PhotoChooser chooser;

    TakePhotoClickListener(PhotoChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        if(chooser.images.size() == 9){
            Toast.makeText(chooser,  R.string.upload_up_photos, Toast.LENGTH_SHORT).show();
        }
        else{
            // The target directory under PhotoChooser.externalDir is created if absent, before the
            // camera is asked to write there.
            String path = PhotoChooser.externalDir+"/coco/schedule/";
            File file = new File(path);
            if(!file.exists())
                file.mkdirs();

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Logged-in users get chooser.fileName as the file name; others get the chooser's
            // uuid, an underscore and the current millis. The full path is stored in tempPath so
            // the result handling can locate the photo the camera wrote.
            if (LoginHelper.isLoggedIn(chooser))
                chooser.tempPath = path + chooser.fileName+".jpg";
            else
                chooser.tempPath = path + chooser.uuid+"_" + System.currentTimeMillis() + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(chooser.tempPath)));
            // Request code 1 marks camera results, as opposed to 2 for gallery picks.
            chooser.startActivityForResult(intent, 1);

            //友盟统计
            MobclickAgent.onEvent(chooser, "5'9_PhotoChooser", "点击拍照");
        }
    }
}
