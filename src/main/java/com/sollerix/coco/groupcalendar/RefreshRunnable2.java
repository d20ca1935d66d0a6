/*
 * Runnable that carries the list and the swipe direction; when run on any thread, it posts
 * RefreshUiRunnable2 so the refresh work happens on the list's UI thread.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

class RefreshRunnable2 implements Runnable {
    final GroupSingleScheduleList list;
    final SwipeRefreshLayoutDirection direction;

    RefreshRunnable2(GroupSingleScheduleList list, SwipeRefreshLayoutDirection direction) {
        this.list = list;
        this.direction = direction;
    }

    @Override
    public void run() {
        list.runOnUiThread(new RefreshUiRunnable2(this));
    }
}
