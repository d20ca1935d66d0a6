/*
 * Worker that waits for a wheel to stop scrolling, then posts a recentre message to its handler.
 */
package com.sollerix.calslq.d;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

class ScrollSettleRunnable implements Runnable {

    final DatePickerWheel wheel;
    final View listView;
    final Handler handler;

    ScrollSettleRunnable(DatePickerWheel wheel, View v, Handler handler) {
        this.wheel = wheel;
        this.listView = v;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Each pass clears scrolling and sleeps 100 ms, so the loop ends only after a full 100
            // ms in which nothing set scrolling back to true.
            while (wheel.picker.scrolling) {
                wheel.picker.scrolling = false;
                Thread.sleep(100);
            }
            // Lists of 16 or 152 rows get message 1, which also runs onScrollSettled; all others
            // get message 2.
            if (((ListView) listView).getCount() == 16
                    || ((ListView) listView).getCount() == 152) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
        }
    }
}
