/*
 * Orders schedule entries that share a group. To-dos (type 2) sort after everything else, all-day
 * entries come before timed ones, and timed entries are sorted by ascending start time. Entries
 * from different groups, and pairs where both are type 2, compare as 0.
 */
package com.sollerix.coco.widget;

import java.util.Comparator;

final class ComplexViewEntryComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return compareEntries((ComplexViewScheduleEntry)object1, (ComplexViewScheduleEntry)object2);
    }
    
    public int compareEntries(ComplexViewScheduleEntry object1, ComplexViewScheduleEntry object2)
    {
        int i = 0;
        // Example in one group: a type 2 entry against a timed one gives 1, two all-day entries
        // give 0, and a 09:00 start against a 10:00 start gives -1.
        if(object1.group == object2.group && (object1.type != 2 || object2.type != 2))
        {
            if(object1.type == 2)
            {
                i = 1;
            } else
            {
                if(object2.type == 2)
                    return -1;
                if(object1.allDay && object2.allDay)
                    return i;
                if(object1.allDay)
                    return -1;
                if(object2.allDay)
                    return 1;
                if(object1.startDate.getTime() > object2.startDate.getTime())
                {
                    i = 1;
                } else
                {
                    if(object1.startDate.getTime() < object2.startDate.getTime())
                        return -1;
                    else
                        return i;
                }
            }
        }
        return i;
    }
}
