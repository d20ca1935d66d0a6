/*
 * Extends the base row holder with the description and location text views of a schedule row.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.TextView;

class ScheduleItemHolder extends BaseItemHolder{
    final GroupListAdapter adapter2;
    TextView descView;
    TextView endView;

    ScheduleItemHolder(GroupListAdapter adapter) {
        super(adapter);
        this.adapter2 = adapter;
    }


}
