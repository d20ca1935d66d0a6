/*
 * Waits until a DayScheduleListView is back at scroll offset zero and then passes the target
 * position to GroupView.superFullScroll. Each run checks the offset once and, if it is still
 * positive, posts itself again on the handler, so it checks once per message-loop pass.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Handler;

class ScrollSettleRunnable implements Runnable {

    final GroupView groupView;
    final DayScheduleListView scrollView;
    final Handler handler;
    final int targetPosition;

    ScrollSettleRunnable(GroupView groupView, DayScheduleListView scrollView,
                         Handler handler, int targetPosition) {
        this.groupView = groupView;
        this.scrollView = scrollView;
        this.handler = handler;
        this.targetPosition = targetPosition;
    }

    @Override
    public void run() {
        // Re-post until the list has scrolled back to the top
        if (this.scrollView.getScrollY() > 0) {
            this.handler.post(this);
        } else {
            this.groupView.superFullScroll(this.targetPosition);
        }
    }

}
