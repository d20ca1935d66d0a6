/*
 * Click handler that calls finish on the GroupAllScheduleList it was built with each time the
 * bound view is tapped.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final GroupAllScheduleList activity;

    CloseClickListener(GroupAllScheduleList activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
