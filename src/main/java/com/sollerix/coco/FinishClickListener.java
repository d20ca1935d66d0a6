/*
 * Click handler that simply finishes the schedule and note list activity it was built with.
 */
package com.sollerix.coco;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ScheduleNoteListActivity activity;

    FinishClickListener(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
