/*
 * Click handler that looks up the embedded activity registered as "scheduleList" in the local
 * activity manager and, when it exists, scrolls it to today.
 */
package com.sollerix.coco;

import android.view.View;

class ScheduleRefreshClickListener implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {

        ScheduleList scheduleListActivity = (ScheduleList) activity.localActivityManager
                .getActivity("scheduleList");
        if (scheduleListActivity != null) {

            scheduleListActivity.scrollToToday();
        }
    }

    final ScheduleNoteListActivity activity;

    ScheduleRefreshClickListener(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }
}
