/*
 * Sorts tasks newest first by creation time: a larger create time returns -1 so it comes earlier,
 * while equal times or any null argument compare as 0.
 */
package com.sollerix.coco.punchtask;

import java.util.Comparator;

final class CreateTimeComparator implements Comparator<TaskItem>{
    public int compare(TaskItem a, TaskItem b) {
        if (a != null && b != null) {
            if (a.getCreateTime() > b.getCreateTime())
                return -1;
            else if (b.getCreateTime() > a.getCreateTime())
                return 1;
            else
                return 0;
        } else
            return 0;
    }
}
