/*
 * Scrolls a GroupView when posted, choosing the action from two flags. With both smooth and down,
 * or neither, it smooth-scrolls to expandedHeight; with only smooth it calls
 * fullScroll(FOCUS_DOWN); with only down it calls fullScroll(FOCUS_UP).
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class ScrollToEdgeRunnable implements Runnable {

    final GroupView groupView;
    final boolean smooth;
    final boolean down;

    ScrollToEdgeRunnable(GroupView groupView, boolean smooth, boolean down) {
        this.groupView = groupView;
        this.smooth = smooth;
        this.down = down;
    }

    @Override
    public void run() {
        if (this.smooth) {
            if (this.down) {
                this.groupView.smoothScrollTo(0, this.groupView.expandedHeight);
            } else {
                this.groupView.fullScroll(View.FOCUS_DOWN);
            }
        } else if (this.down) {
            this.groupView.fullScroll(View.FOCUS_UP);
        } else {
            this.groupView.smoothScrollTo(0, this.groupView.expandedHeight);
        }
    }

}
