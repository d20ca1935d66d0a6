/*
 * Orders tasks so that those PunchTaskManager reports as active come before inactive ones. Tasks
 * in the same group, or pairs with a null side, compare equal, and since Collections.sort is
 * stable they keep their incoming order; for example inactive A, active B, inactive C sorts to B,
 * A, C.
 */
package com.sollerix.coco.punchtask;

import java.util.Comparator;

class AllTaskComparator  implements Comparator {

    final AllPunchTaskActivity activity;
    AllTaskComparator(AllPunchTaskActivity activity) {
        this.activity = activity;
    }

    public int compareTasks(TaskItem lhs, TaskItem rhs) {
        if (lhs == null || rhs == null) return 0;
        boolean lhsActive = PunchTaskManager.isTaskActive(activity, lhs.getId());
        boolean rhsActive = PunchTaskManager.isTaskActive(activity, rhs.getId());
        if (lhsActive == rhsActive) return 0;
        return lhsActive ? -1 : 1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TaskItem a = (TaskItem) lhs;
        TaskItem b = (TaskItem) rhs;
        return compareTasks(a, b);
    }
}
