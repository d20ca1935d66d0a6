/*
 * Refreshes the activity's views, then posts WeChatBindDelayRunnable on a new Handler to run 5000
 * ms later.
 */
package com.sollerix.coco;

import android.os.Handler;

class WeChatBindSuccessRunnable implements Runnable {
    final WeChatBindTask task;

    WeChatBindSuccessRunnable(WeChatBindTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshViews();
        new Handler().postDelayed(new WeChatBindDelayRunnable(this), 5000);
    }
}
