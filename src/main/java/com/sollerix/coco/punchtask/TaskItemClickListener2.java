/*
 * Opens a category from its picture in the all-tasks list, and acts on the category's first task
 * only. If PunchTaskManager reports that task as active, the result screen opens with its id and
 * the update operation. Otherwise the task detail screen opens with its id and web URL.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TaskItemClickListener2  implements  View.OnClickListener{
    final AllTaskAdapter adapter;
    final TaskCategory category;

    TaskItemClickListener2(AllTaskAdapter adapter, TaskCategory category) {
        this.adapter = adapter;
        this.category = category;
    }

    public void onClick(View view) {
        // Nothing happens for a null category, a null task list or a null first entry.
        if (category != null && category.getTaskItems() != null
                && category.getTaskItems().get(0) != null) {
            TaskItem item = category.getTaskItems().get(0);
            if (PunchTaskManager.isTaskActive(adapter.activity, item.getId())) {
                //跳转到我的打卡任务
                Intent intent = new Intent(adapter.activity,
                        PunchCardResultActivity.class);
                // Here the extras go in through a Bundle, which putExtras copies into the intent.
                Bundle bundle = new Bundle();
                bundle.putLong(PunchTaskManager.KEY_ID, item.getId());
                bundle.putInt(PunchTaskManager.KEY_OPERATION,
                        PunchTaskSetAlarmAcitvity.TYPE_UPDATE);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);
            } else {
                //跳转到任务详情
                Intent intent = new Intent(adapter.activity, TaskDetailActivity.class);
                intent.putExtra(PunchTaskManager.KEY_ID, item.getId());
                intent.putExtra("url", item.getUrl());
                adapter.activity.startActivity(intent);
            }
        }
    }
}
