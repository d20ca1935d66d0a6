/*
 * Caches the five child views of one search result row so GroupCalendarAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView title;
    TextView description;
    TextView followName;
    TextView time;

    final GroupCalendarAdapter adapter;

    ViewHolder(GroupCalendarAdapter groupCalendarAdapter) {
        this.adapter = groupCalendarAdapter;
    }
}
