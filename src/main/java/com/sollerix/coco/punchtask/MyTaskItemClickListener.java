/*
 * Opens the punch result screen for the tapped entry in the my-tasks list and passes the task's
 * id. The click position indexes activity.taskList directly, so the list view and taskList must
 * stay in the same order.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyTaskItemClickListener  implements AdapterView.OnItemClickListener{
    final MyPunchTaskActivity activity;
    MyTaskItemClickListener(MyPunchTaskActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, PunchCardResultActivity.class);
        intent.putExtra(PunchTaskManager.KEY_ID, activity.taskList.get(position).getId());
        activity.startActivity(intent);
    }
}
