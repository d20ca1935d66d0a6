/*
 * Adds the location text view to the row holder; adapter4 stores the same adapter that is passed
 * to the parent.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.TextView;

class ScheduleViewHolder extends ItemViewHolder2 {
    TextView endView;
    final GroupCalendarAdapter adapter4;

    ScheduleViewHolder(GroupCalendarAdapter groupCalendarAdapter) {
        super(groupCalendarAdapter);
        this.adapter4 = groupCalendarAdapter;
    }
}
