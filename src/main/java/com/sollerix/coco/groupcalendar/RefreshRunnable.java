/*
 * Holds the activity and swipe direction, and when run on any thread posts a RefreshUiRunnable, so
 * the month load starts on the UI thread.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

class RefreshRunnable implements Runnable {
    final GroupAllScheduleList activity;
    final SwipeRefreshLayoutDirection direction;

    RefreshRunnable(GroupAllScheduleList activity,SwipeRefreshLayoutDirection direction){
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new RefreshUiRunnable(this));
    }
}
