package com.sollerix.coco;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Picks the new account logo from the gallery through ACTION_GET_CONTENT. ThirdAccountActivity
 * takes it under request code 101 (CHOOSE_PHOTO_CODE), beside the camera's 100.
 */
class AlbumClickListener implements View.OnClickListener {
    final LogoChangeClickListener parent;
    final Dialog dialog;

    AlbumClickListener(LogoChangeClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(parent.activity, "600_ThirdAccountActivity", "更改头像-相册");
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        parent.activity.startActivityForResult(intent, 101);
    }
}
