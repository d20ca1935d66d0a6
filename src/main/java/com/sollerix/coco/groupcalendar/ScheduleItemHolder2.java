/*
 * Extends the row holder with the description and end text views from the schedule list's row
 * layout.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.TextView;

class ScheduleItemHolder2 extends ItemViewHolder {
    final  ScheduleListAdapter adapter3;

    ScheduleItemHolder2(ScheduleListAdapter adapter){
        super(adapter);
        this.adapter3 = adapter;
    }
	TextView descView;
	TextView endView;
}
