/*
 * Shows or hides the back-to-today controls after the list changes, depending on whether the day
 * at the top of the list is list.scrollTarget.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.nd.CalendarUtils;

class PostRefreshRunnable implements Runnable{
    final ScheduleList list;
    PostRefreshRunnable(ScheduleList scheduleList) {
        this.list = scheduleList;
    }

    @Override
    public void run() {
        boolean foundScrollTarget = false;
        // When scrollTarget is not among the loaded day groups, both controls are hidden in the
        // else branch below.
        if (list.dayGroups != null && list.dayGroups.size() > 0) {
            for (int i = 0; i <  list.dayGroups.size(); ++i) {
                if (CalendarUtils.isSameDay( list.dayGroups.get(i).date,  list.scrollTarget)) {
                    foundScrollTarget = true;
                    break;
                }
            }
        }
        if (foundScrollTarget) {

            // A negative value is clamped to 0, so the walk below starts at the first group.
            int position = list.listView.getFirstVisiblePosition();
            if (position < 0) {
                position = 0;
            }

            // Each day group takes one header row and then one row per item. The walk subtracts
            // rows until position falls inside a group. Example: groups A with 2 items and B with
            // 3 items, first visible position 4; at A, 4 becomes 3 after the header, 3 is not
            // below 2, so it becomes 1; at B, 1 becomes 0 after the header and 0 is below 3, so B
            // is chosen (rows: 0 A header, 1 and 2 A items, 3 B header, 4 B's first item). A
            // position past every row leaves the last group selected.
            DayGroup currentDay = null;
            for (int i = 0; i <  list.dayGroups.size(); ++i) {
                currentDay =  list.dayGroups.get(i);
                if (position == 0) {
                    break;
                }
                position--;
                if (position < currentDay.items.size()) {
                    break;
                }
                position -= currentDay.items.size();
            }

            if (currentDay != null) {
                // Hidden when the top day is the target, shown otherwise, so the user only sees it
                // once scrolled away.
                if (CalendarUtils.isSameDay(currentDay.date, list.scrollTarget)) {
                    list.rightButton.setVisibility(View.GONE);
                    ScheduleNoteListActivity.setBackTodayVisible(false);
                } else {
                    list.rightButton.setVisibility(View.VISIBLE);
                    ScheduleNoteListActivity.setBackTodayVisible(true);
                }
            }
        } else {
            list.rightButton.setVisibility(View.GONE);
            ScheduleNoteListActivity.setBackTodayVisible(false);
        }
    }
}
