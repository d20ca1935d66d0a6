/*
 * Orders tasks for today's list: tasks not yet checked today come before checked ones, and
 * unchecked tasks are ordered newest creation time first. Two checked tasks compare equal, as does
 * any pair containing a null.
 */
package com.sollerix.coco.punchtask;

import java.util.Comparator;

final class CheckDateComparator implements Comparator<TaskItem> {
    public int compare(TaskItem a, TaskItem b) {

        if (a != null && b != null) {
            if (!PunchTaskManager.isCheckedToday(a.getCheckDates())) {
                if (PunchTaskManager.isCheckedToday(b.getCheckDates())) {
                    return -1;
                }
                if (a.getCreateTime() > b.getCreateTime())
                    return -1;
                else if (b.getCreateTime() > a.getCreateTime())
                    return 1;
                return 0;
            } else {
                return PunchTaskManager.isCheckedToday(b.getCheckDates()) ? 0 : 1;
            }

        } else
            return 0;
    }
}
