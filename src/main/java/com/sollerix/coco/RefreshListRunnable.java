/*
 * Loads more day groups into the schedule list after a swipe refresh, on the UI thread, at the top
 * or the bottom of the list depending on the direction pulled.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.util.List;

class RefreshListRunnable implements Runnable{
    final DelayedRefreshTask task;
    RefreshListRunnable(DelayedRefreshTask delayedRefreshTask) {
        this.task = delayedRefreshTask;
    }

    public void run() {
        // The refresh indicator is switched on and off around the synchronous load.
        task.list.refreshLayout.setRefreshing(true);
        List<DayGroup> dayGroups = null;
        if (task.direction == SwipeRefreshLayoutDirection.TOP) {
            // Top pulls insert the new groups at index 0, so they come before the loaded days; any
            // other direction appends them. A null or empty result changes nothing.
            dayGroups =  task.list.collectDayGroups(false);
            if (dayGroups != null && dayGroups.size() > 0) {
                task.list.dayGroups.addAll(0, dayGroups);
            }
        } else {
            dayGroups =  task.list.collectDayGroups(true);
            if (dayGroups != null && dayGroups.size() > 0) {
                task.list.dayGroups.addAll(dayGroups);
            }
        }
        task.list.refreshLayout.setRefreshing(false);
        task.list.adapter.notifyDataSetChanged();
        //刷新后保持显示的item位置不变
        if (dayGroups != null && dayGroups.size() > 2 && task.direction==SwipeRefreshLayoutDirection.TOP) {
            DayGroup dayGroup = dayGroups.get(dayGroups.size() - 2 );
            if (dayGroup != null) {
                int itemPos = task.list.adapter.findDayPosition(dayGroup.date);
                task.list.listView.setSelectionFromTop(itemPos,0);
            }
        }
        // Asks the list for a later refresh pass once the data and position are set.
        task.list.refreshListLater();
    }
}
