/*
 * Deletes the edited punch task once the user confirms. It removes the task locally, cancels its
 * alarm, starts a sync, returns RESULT_OK and closes the screen.
 */
package com.sollerix.coco.punchtask;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.punchtask.alarms.PunchTaskAlarms;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PunchTaskManager.removeTask(parent.activity, parent.activity.taskItem.getId());
        // The alarm is keyed by the task id narrowed to int, the same key SaveClickListener uses.
        PunchTaskAlarms.dismiss(parent.activity, new Long(parent.activity.taskItem.getId()).intValue());
        PunchTaskManager.startSync(parent.activity);
        parent.activity.setResult(Activity.RESULT_OK);
        parent.activity.finish();
        //友盟统计用户使用打卡任务的情况（个数）
        String taskName = parent.activity.getEventLabel();

        // finish() only requests closing, so the analytics event is still sent; its label is the
        // event label, a dash and the task title.
        String suffix = "-" +parent.activity.taskItem.getTitle();
        MobclickAgent.onEvent(parent.activity,"620_punchTask", taskName + suffix);
    }
}
