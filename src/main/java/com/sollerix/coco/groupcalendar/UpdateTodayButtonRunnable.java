/*
 * Runnable that sets the visibility of the list's back-to-today button from what is loaded and
 * what is on screen. If no entry in scheduleList falls on todayCalendar, the button is set to
 * GONE. Otherwise it looks at the first visible adapter row, either a DayGroup or a ScheduleItem.
 * The button becomes invisible when that row is today and visible when it is another day.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.infolist.ScheduleItem;

import java.util.Calendar;

class UpdateTodayButtonRunnable implements Runnable {
    final GroupSingleScheduleList list;

    UpdateTodayButtonRunnable(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void run() {
        boolean hasTodaySchedule = false;
        if (list.scheduleList != null && list.scheduleList.size() > 0) {
            for (int i = 0; i < list.scheduleList.size(); i++) {
                if (CalendarUtils.isSameDay(list.scheduleList.get(i).date, list.todayCalendar)) {
                    hasTodaySchedule = true;
                    break;
                }
            }
        }
        if (!hasTodaySchedule) {
            list.rightButton.setVisibility(View.GONE);
        } else {
            int position = list.listView.getFirstVisiblePosition();
            if (position < 0) position = 0;
            Object object = null;
            // With an empty adapter no row is read, and the button keeps its current visibility.
            if (position >= 0 && position < list.adapter.getCount())
                object = list.adapter.getItem(position);
            if (object != null) {
                if (object instanceof DayGroup) {
                    DayGroup group = (DayGroup) object;
                    if (CalendarUtils.isSameDay(group.date, list.todayCalendar)) {
                        // INVISIBLE rather than GONE keeps the button's space in the layout while
                        // today is on screen.
                        list.rightButton.setVisibility(View.INVISIBLE);
                    } else {
                        list.rightButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any row that is not a DayGroup is cast to ScheduleItem; any other type would
                    // throw ClassCastException.
                    ScheduleItem item = (ScheduleItem) object;
                    Calendar calendar = Calendar.getInstance();
                    // Schedule rows are compared by their start time, so an item that starts on
                    // another day counts as not today even if it runs into today.
                    calendar.setTimeInMillis(item.getStartMillis());
                    if (CalendarUtils.isSameDay(calendar, list.todayCalendar)) {
                        list.rightButton.setVisibility(View.INVISIBLE);
                    } else {
                        list.rightButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
