/*
 * Schedule-count callback bound directly to the search activity; each count it gets shows the
 * search body and sets the schedule tab title, so 5 reads 日程(5).
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.OnScheduleCountListener;

class ScheduleCountCallback implements OnScheduleCountListener {
    final SearchScheduleNoteListActivity activity;

    ScheduleCountCallback(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        activity.searchBody.setVisibility(View.VISIBLE);
        activity.scheduleTitleButton.setText("日程(" + count + ")");
    }
}
