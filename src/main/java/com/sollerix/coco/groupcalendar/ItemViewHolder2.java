/*
 * Holds the views of one schedule row, so a recycled row can be filled again without new
 * findViewById lookups.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2 {

    final GroupCalendarAdapter adapter;

    TextView titleView;
    TextView summaryView;
    View dashLineView;
    ImageView iconView;

    ItemViewHolder2(GroupCalendarAdapter groupCalendarAdapter) {
        adapter = groupCalendarAdapter;
    }
}
