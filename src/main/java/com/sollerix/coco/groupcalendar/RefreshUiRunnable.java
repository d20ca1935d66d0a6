package com.sollerix.coco.groupcalendar;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class RefreshUiRunnable implements Runnable {
    final RefreshRunnable parent;

    RefreshUiRunnable(RefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.refresher.setRefreshing(true);
        SimpleDateFormat noDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = null;
        Calendar endCalendar;
        // Pull-down moves the previousMonth cursor back a month, and pull-up moves nextMonth forward
        // a month. Both are changed in place, so each refresh reaches one month further.
        if (parent.direction == SwipeRefreshLayoutDirection.TOP) {
            MobclickAgent.onEvent(parent.activity, "621_GroupAllScheduleList", "下拉刷新");
            parent.activity.previousMonth.add(Calendar.MONTH, -1);
            parent.activity.previousMonth.set(Calendar.DAY_OF_MONTH, 1);
            startDate = noDayFormat.format(parent.activity.previousMonth.getTime());
            endCalendar = (Calendar) parent.activity.previousMonth.clone();
        } else {
            MobclickAgent.onEvent(parent.activity, "621_GroupAllScheduleList", "上拉加载");
            parent.activity.nextMonth.add(Calendar.MONTH, 1);
            parent.activity.nextMonth.set(Calendar.DAY_OF_MONTH, 1);
            startDate = noDayFormat.format(parent.activity.nextMonth.getTime());
            endCalendar = (Calendar) parent.activity.nextMonth.clone();
        }
        // the range ends on the first day of the following month
        endCalendar.add(Calendar.MONTH, 1);
        // For example, a cursor on the 15th of a month is moved to that month's 1st, giving a
        // start on that 1st and an end on the 1st of the next month.
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        String endDate = noDayFormat.format(endCalendar.getTime());
        // false keeps the full-screen loading layout hidden, since the swipe spinner already shows
        // progress.
        new GroupScheduleLoadTask(parent.activity, parent.activity, false).execute2(parent.activity.cids, startDate, endDate);
    }
}
