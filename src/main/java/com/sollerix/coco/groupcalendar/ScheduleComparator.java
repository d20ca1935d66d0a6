/*
 * Orders schedules within a day: timed ones first by start time, all-day ones last, and ties are
 * left equal. It implements the raw Comparator interface, so compare casts both arguments to
 * Schedule.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.Comparator;

class ScheduleComparator implements Comparator{
    final GroupScheduleLoadTask task;

    ScheduleComparator(GroupScheduleLoadTask task){
        this.task = task;
    }

    public int compareSchedules(Schedule s1, Schedule s2) {
        // Example: an all-day schedule against one at 9:00 returns 1, which places the all-day one
        // after.
        if (s1.isAllDay() && s2.isAllDay()) {
            return 0;
        } else if (s1.isAllDay()) {
            return 1;
        } else if (s2.isAllDay()) {
            return -1;
        } else if (s1.getStartDate().getTime() > s2.getStartDate().getTime()) {
            return 1;
        } else if (s1.getStartDate().getTime() < s2.getStartDate().getTime()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object object1, Object object2) {
        Schedule s1 = (Schedule) object1;
        Schedule s2 = (Schedule) object2;
        return compareSchedules(s1, s2);
    }
}
