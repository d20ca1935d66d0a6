/*
 * Opens a task when its row is clicked. A stored task not marked "d" opens PunchCardResultActivity
 * with the task id and the update operation code in a bundle. Any other task opens
 * TaskDetailActivity with the id and the item's url as plain extras. The active check reloads
 * storage on every click.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TaskItemClickListener implements View.OnClickListener {
    final AllPunchTaskActivity activity;
    final TaskItem item;
    TaskItemClickListener(AllPunchTaskActivity activity, TaskItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (PunchTaskManager.isTaskActive(activity, item.getId())) {
            Intent intent = new Intent(activity, PunchCardResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong(PunchTaskManager.KEY_ID, item.getId());
            bundle.putInt(PunchTaskManager.KEY_OPERATION, PunchTaskSetAlarmAcitvity.TYPE_UPDATE);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, TaskDetailActivity.class);
            intent.putExtra(PunchTaskManager.KEY_ID, item.getId());
            intent.putExtra("url", item.getUrl());
            activity.startActivity(intent);
        }
    }
}
