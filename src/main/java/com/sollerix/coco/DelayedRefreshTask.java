/*
 * Runnable that moves a swipe-refresh load onto the list activity's UI thread, keeping the list
 * and the edge that was pulled.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

class DelayedRefreshTask implements Runnable{
    final ScheduleList list;
    final SwipeRefreshLayoutDirection direction;
    DelayedRefreshTask(ScheduleList scheduleList, SwipeRefreshLayoutDirection direction) {
        this.list = scheduleList;
        this.direction = direction;
    }

    public void run() {
        // RefreshListRunnable changes the adapter's data and views, so it has to run on the UI
        // thread even when this task is run elsewhere.
        list.runOnUiThread(new RefreshListRunnable(this));
    }
}
