package com.sollerix.coco.punchtask;

import java.util.Comparator;

class AllTaskComparator  implements Comparator {

    final AllPunchTaskActivity activity;
    AllTaskComparator(AllPunchTaskActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts active tasks ahead of inactive ones; a null on either side counts as equal.
     */
    public int compareTasks(TaskItem lhs, TaskItem rhs) {
        if (lhs == null || rhs == null) return 0;
        if (PunchTaskManager.isTaskActive(activity, lhs.getId())) return -1;
        if (PunchTaskManager.isTaskActive(activity, rhs.getId())) return 1;
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TaskItem a = (TaskItem) lhs;
        TaskItem b = (TaskItem) rhs;
        return compareTasks(a, b);
    }
}
