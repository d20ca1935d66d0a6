/*
 * Orders Calendar365 objects for sorting: a primary calendar comes first, two calendars whose ids
 * the ScheduleDao marks special sort by descending id, and any other pair sorts by ascending id.
 */
package com.sollerix.android.calendar365.calendar;

import java.util.Comparator;

class Calendar365Comparator implements Comparator {
    final ScheduleDao dao;

    Calendar365Comparator(ScheduleDao dao) {
        this.dao = dao;
    }

    public int compareCalendars(Calendar365 a, Calendar365 b) {
        if (a.isPrimary())
            return -1;
        if (b.isPrimary())
            return 1;
        if (dao.isSpecialCalendarId(a.getId()) && dao.isSpecialCalendarId(b.getId())) {
            return (int) (b.getId() - a.getId());
        }
        return (int) (a.getId() - b.getId());

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCalendars((Calendar365) lhs, (Calendar365) rhs);
    }
}
