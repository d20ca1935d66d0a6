/*
 * Click listener for ProfileActivity that asks, in a non-cancelable dialog, whether to abandon
 * registration. Only the negative button acts, through BackConfirmOkListener. The positive button
 * has a null listener, so it just closes the dialog.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class BackConfirmClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    BackConfirmClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialogBuilder(activity)
                .setMessage("如果返回即放弃注册, 确定要返回吗?")
                .setPositiveButton("取消", null)
                .setNegativeButton("返回注册页面", new BackConfirmOkListener(this))
                .setCancelable(false)
                .create()
                .show();
    }
}
