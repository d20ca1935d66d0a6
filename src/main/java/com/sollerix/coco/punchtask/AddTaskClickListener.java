/*
 * Handles the add-task button on the task detail screen. With a network connection it opens the
 * alarm-setting screen in create mode for the shown task, and without one it shows a long toast
 * asking the user to check the network.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.utils.NetworkUtil;

class AddTaskClickListener  implements View.OnClickListener{
    final TaskDetailActivity activity;
    AddTaskClickListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity,
                    PunchTaskSetAlarmAcitvity.class);
            intent.putExtra(PunchTaskManager.KEY_ID, activity.taskId);
            intent.putExtra(PunchTaskManager.KEY_OPERATION, PunchTaskSetAlarmAcitvity.TYPE_CREATE);
            // Request code 2 tags this launch, so the detail activity can recognise the result it
            // gets back in onActivityResult.
            activity.startActivityForResult(intent, 2);
        } else {
            Toast.makeText(activity, "请检查网络状态", Toast.LENGTH_LONG).show();
        }
    }
}
