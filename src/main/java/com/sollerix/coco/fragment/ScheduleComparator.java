package com.sollerix.coco.fragment;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.nd.CalendarUtils;

import java.util.Comparator;

class ScheduleComparator implements Comparator {
    final SearchScheduleTask task;

    ScheduleComparator(SearchScheduleTask searchScheduleTask) {
        this.task = searchScheduleTask;
    }

    /**
     * Orders by the sign of CalendarUtils.isSameYear: positive puts item1 first and negative puts
     * it after. On zero, an all-day item goes after a timed one.
     */
    public int compareSchedules(Schedule item1, Schedule item2) {
        return CalendarUtils.daysBetween(item1.getStartDate(), item2.getStartDate()) <= 0 ?
                (CalendarUtils.daysBetween(item1.getStartDate(), item2.getStartDate()) >= 0 ?
                        (CalendarUtils.daysBetween(item1.getStartDate(), item2.getStartDate()) == 0 ?
                                (item1.isAllDay() ? (item2.isAllDay() ? 0 : 1) : (item2.isAllDay() ? -1 : 0)) : 0) : 1) : -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSchedules((Schedule) lhs, (Schedule) rhs);
    }
}
