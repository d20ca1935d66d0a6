package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.text.SimpleDateFormat;

class RefreshUiRunnable2 implements Runnable {
    final RefreshRunnable2 refresh;

    RefreshUiRunnable2(RefreshRunnable2 refresh) {
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // Refresh data
        refresh.list.refresher.setRefreshing(true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date;
        // A pull at the top loads from previousPageDate with firstLoad false. Any other direction
        // reloads from nextPageDate with firstLoad true.
        if (refresh.direction == SwipeRefreshLayoutDirection.TOP) {
            refresh.list.firstLoad = false;
            date = format.format(refresh.list.previousPageDate.getTime());
        } else {
            refresh.list.firstLoad = true;
            date = format.format(refresh.list.nextPageDate.getTime());
        }
        new GroupScheduleLoadTask2(refresh.list, refresh.list, false).execute2(refresh.list.cids, date);
    }
}
