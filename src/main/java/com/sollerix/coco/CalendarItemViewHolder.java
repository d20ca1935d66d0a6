/*
 * Per-row view holder for the calendar list, which caches the name text and the switch image found
 * when the row is inflated.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

class CalendarItemViewHolder {
    final SystemCalendarChoose activity;
    TextView nameView;
    ImageView switchView;

    CalendarItemViewHolder(SystemCalendarChoose activity) {
        this.activity = activity;
    }
}
