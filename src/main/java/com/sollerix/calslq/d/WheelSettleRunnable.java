/*
 * Worker started from WheelTouchListener when a finger lifts. It waits for the scroll to quiet
 * down, then posts a recentre message to WheelCenterHandler.
 */
package com.sollerix.calslq.d;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class WheelSettleRunnable implements Runnable {

    final WheelTouchListener touchListener;
    final View listView;
    final Handler handler;

    WheelSettleRunnable(WheelTouchListener touchListener, View v, Handler handler) {
        this.touchListener = touchListener;
        this.listView = v;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Each 100 ms pass clears scrolling, and any write of true during the sleep keeps the
            // loop going.
            while (touchListener.picker.scrolling) {
                touchListener.picker.scrolling = false;
                Thread.sleep(100);
            }
            // If state became anything but touch scroll or fling while waiting, nothing is sent and
            // the wheel is not recentered.
            if (touchListener.picker.state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || touchListener.picker.state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                // A 16- or 152-row list gets message 1, which also calls onScrollSettled; other
                // lists get message 2 and are only recentred.
                if (((ListView) listView).getCount() == 16
                        || ((ListView) listView).getCount() == 152) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
        }
    }
}
