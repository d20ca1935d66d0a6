package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Lets the user pick any image through ACTION_GET_CONTENT. The activity receives it under request
 * code 101, distinct from the camera's 100.
 */
class AlbumClickListener implements View.OnClickListener {
    final PhotoPickerClickListener parent;
    final Dialog dialog;

    AlbumClickListener(PhotoPickerClickListener parent, Dialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(parent.activity, "5'9_CalendarGroupCreate", "添加图片-相册");
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        parent.activity.startActivityForResult(intent, 101);
    }
}
