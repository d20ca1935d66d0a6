/*
 * Holds the icon, title and background layout of one category row, so GroupTypeAdapter.getView can
 * reuse them without repeating findViewById.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupTypeViewHolder {
    final GroupTypeAdapter adapter;
    ImageView icon;
    TextView title;
    LinearLayout layout;

    GroupTypeViewHolder(GroupTypeAdapter adapter) {
        this.adapter= adapter;
    }
}
