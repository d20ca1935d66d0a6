/*
 * Opens a chooser for the group background image with two items, camera then album, and passes the
 * pick to ImagePickDialogListener, which reaches the activity through this listener. When the
 * detail is loaded and the access type is 3, an analytics event is logged first.
 */
package com.sollerix.coco.groupcalendar;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class BackgroundImageClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    BackgroundImageClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupDetail != null) {
            if (activity.groupDetail.getAccessType() == 3) {
                MobclickAgent.onEvent(activity.context
                        , "600_GroupDetailActivity_qunzu",
                        "设置群组背景图");
            }
        }
        // Item order matters: ImagePickDialogListener treats position 0 as the camera and position
        // 1 as the album.
        AlertDialog imgDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_an_image)
                .setItems(
                        new String[] { activity.getString(R.string.use_cam),
                                activity.getString(R.string.use_album) },
                        new ImagePickDialogListener(this)).create();
        // Touching outside closes the chooser without calling the item listener.
        imgDialog.setCanceledOnTouchOutside(true);
        imgDialog.show();
    }
}
