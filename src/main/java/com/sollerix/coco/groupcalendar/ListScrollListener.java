/*
 * Scroll listener for GroupSingleScheduleList that ignores scroll movement and calls
 * initAfterLayout each time the list comes to rest.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final GroupSingleScheduleList list;

    ListScrollListener(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers the call, so it runs once per stop rather than on every
        // onScroll callback.
        if (scrollState == SCROLL_STATE_IDLE) {
            list.initAfterLayout();
        }
    }
}
