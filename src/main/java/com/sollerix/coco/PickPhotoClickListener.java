/*
 * Opens the system content picker filtered to images, so the user can add a photo from the
 * gallery, unless PhotoChooser already holds nine images.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class PickPhotoClickListener implements View.OnClickListener {
    final PhotoChooser chooser;

    PickPhotoClickListener(PhotoChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        // The cap check uses == 9, so the picker is refused exactly at nine images with a toast.
        // Otherwise the pick returns under request code 2, while camera results use 1.
        if(chooser.images.size() == 9){
            Toast.makeText(chooser,  R.string.upload_up_photos, Toast.LENGTH_SHORT).show();
        }
        else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            chooser.startActivityForResult(intent, 2);

            //友盟统计
            MobclickAgent.onEvent(chooser, "5'9_PhotoChooser", "点击相册");
        }
    }
}
