/*
 * Calls the activity's initAfterLayout whenever the list comes to rest (SCROLL_STATE_IDLE). The
 * per-frame onScroll callback does nothing, so the work runs once per scroll gesture.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

class ScheduleScrollListener implements AbsListView.OnScrollListener{
    final GroupAllScheduleList activity;

    ScheduleScrollListener(GroupAllScheduleList activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            activity.initAfterLayout();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
    }
}
