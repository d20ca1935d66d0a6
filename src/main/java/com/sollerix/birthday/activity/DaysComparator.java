/*
 * Orders delete-screen items by ascending daysLeft, so the nearest birthday comes first.
 * DeleteLoadTask sorts with it when the stored sortWay is 0.
 */
package com.sollerix.birthday.activity;

import java.util.Comparator;

class DaysComparator implements Comparator {

    // task
    final DeleteLoadTask task;

    DaysComparator(DeleteLoadTask task) {
        this.task = task;
    }

    public int compareDays(DeleteBirthdayItem item1, DeleteBirthdayItem item2) {
        // A negative result puts item1 first; e.g. daysLeft 3 against 10 gives -7.
        return item1.daysLeft - item2.daysLeft;
    }

    @Override
    public int compare(Object object1, Object object2) {
        DeleteBirthdayItem item1 = (DeleteBirthdayItem) object1;
        DeleteBirthdayItem item2 = (DeleteBirthdayItem) object2;
        return compareDays(item1, item2);
    }

}
