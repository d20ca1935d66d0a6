/*
 * Holds the icon, title, count and description views of one hot-group row so HotGroupAdapter's
 * getView can skip repeated findViewById lookups.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final HotGroupAdapter adapter;
    ImageView icon;
    TextView title;
    TextView number;
    TextView description;

    ViewHolder(HotGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
