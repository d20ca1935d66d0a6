/*
 * Orders Schedule objects in a day: timed ones by ascending start time, then all-day ones after
 * them, with any two all-day schedules counting as equal. compare casts both arguments, so
 * non-Schedule elements throw ClassCastException.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.Comparator;

class ScheduleComparator2 implements Comparator {

    final GroupScheduleLoadTask2 loadTask;

    ScheduleComparator2(GroupScheduleLoadTask2 groupScheduleLoadTask2) {
        loadTask = groupScheduleLoadTask2;
    }

    public int compareSchedules(Schedule s1, Schedule s2) {
        // Collections.sort is stable, so equal all-day schedules keep their input order.
        if (s1.isAllDay() && s2.isAllDay()) return 0;
        if (s1.isAllDay()) return 1;
        if (s2.isAllDay()) return -1;
        if (s1.getStartDate().getTime() > s2.getStartDate().getTime()) return 1;
        if (s1.getStartDate().getTime() < s2.getStartDate().getTime()) return -1;
        return 0;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareSchedules((Schedule) object1, (Schedule) object2);
    }
}
