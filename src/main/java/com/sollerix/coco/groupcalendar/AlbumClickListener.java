/*
 * Handles the album button of a photo-choice dialog: it logs an analytics event, cancels the
 * dialog, and opens the system content picker for any image type, returning the result to the
 * owning activity.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AlbumClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    /**
     * Keeps only the preview screen's activity, so the picked image is delivered to that screen.
     */
    AlbumClickListener(PhotoPickerClickListener parent, Dialog dialog){
        this.activity = parent.activity;
        this.dialog = dialog;
    }

    /** The same choice on the create screen's photo dialog. */
    AlbumClickListener(PhotoPickClickListener parent, Dialog dialog){
        this.activity = parent.activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "5'9_CalendarGroupCreate", "添加图片-相册");
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 101 lets the activity tell an album pick from a camera shot, which uses
        // 100.
        activity.startActivityForResult(intent, 101);
    }
}
