package com.sollerix.coco.groupcalendar;

/**
 * Posted work that refreshes the group view only when the flag is true. Otherwise it does nothing.
 */
class ScrollToTodayRunnable implements Runnable {
    final GroupCalendarViewActivity activity;
    final boolean shouldScrollToToday;

    ScrollToTodayRunnable(GroupCalendarViewActivity activity, boolean shouldScrollToToday) {
        this.activity = activity;
        this.shouldScrollToToday = shouldScrollToToday;
    }

    @Override
    public void run() {
        if (shouldScrollToToday) {
            activity.refreshGroupView();
        }
    }
}
