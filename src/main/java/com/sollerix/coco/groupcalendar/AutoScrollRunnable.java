/*
 * Starts the banner auto-scroll loop by posting the first delayed message, which AutoScrollHandler
 * then reposts every 5 seconds.
 */
package com.sollerix.coco.groupcalendar;

class AutoScrollRunnable implements Runnable {
    final CalendarGroupHotActivity activity;

    AutoScrollRunnable(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollHandler.sendEmptyMessageDelayed(0, 5000);
    }
}
