/*
 * View click handler that opens the preview screen's delete dialog and then records an analytics
 * event for the delete click.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DeleteClickListener implements View.OnClickListener{
    final SchedulePreviewActivity activity;

    DeleteClickListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.showDeleteDialog();
        MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "删除");
    }
}
