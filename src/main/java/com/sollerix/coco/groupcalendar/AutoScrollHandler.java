/*
 * Drives the banner's auto-advance loop: each message moves the pager one page forward unless a
 * drag is under way, then schedules the next message 5 seconds later.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final CalendarGroupHotActivity activity;

    AutoScrollHandler(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.currentPage == 0 && activity.pageViews.size() > 0) {
            // The modulo wraps the last page back to the first, e.g. with 3 pages item 2 goes to
            // (2+1)%3 = 0.
            activity.pager.setCurrentItem((activity.pager.getCurrentItem() + 1) % activity.pageViews.size());
        }
        activity.scrollHandler.sendEmptyMessageDelayed(0, 5000);
    }
}
