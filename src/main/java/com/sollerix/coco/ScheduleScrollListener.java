/*
 * Scroll listener for the schedule list that asks for a later refresh each time scrolling comes to
 * rest.
 */
package com.sollerix.coco;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

@SuppressLint("SimpleDateFormat")
class ScheduleScrollListener implements AbsListView.OnScrollListener{
    final ScheduleList list;
    ScheduleScrollListener(ScheduleList list) {
        this.list = list;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers it, so a fling causes one refresh when it stops, not one
        // per scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            list.refreshListLater();
        }
    }
}
