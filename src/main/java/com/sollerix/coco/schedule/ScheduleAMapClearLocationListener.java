/*
 * Shows a confirmation dialog for clearing the location. Its positive button runs
 * ClearLocationConfirmListener, which reaches the activity back through this listener. The
 * negative button has no handler.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleAMapClearLocationListener implements View.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapClearLocationListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialogBuilder(activity.context)
                .setTitle("确定清除此位置？").setMessage("位置信息将被清空")
                .setPositiveButton("清除", new ClearLocationConfirmListener(this))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
