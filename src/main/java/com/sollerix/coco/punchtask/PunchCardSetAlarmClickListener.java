/*
 * Opens the alarm setup screen for the current task in update mode, passing the task id, and
 * starts it for a result with request code 1.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.view.View;

class PunchCardSetAlarmClickListener implements View.OnClickListener {
    final PunchCardResultActivity activity;

    PunchCardSetAlarmClickListener(PunchCardResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PunchTaskSetAlarmAcitvity.class);
        intent.putExtra(PunchTaskManager.KEY_ID, this.activity.taskItem.getId());
        intent.putExtra(PunchTaskManager.KEY_OPERATION, PunchTaskSetAlarmAcitvity.TYPE_UPDATE);
        this.activity.startActivityForResult(intent, 1);
    }

}
