/*
 * Row view holder for the join-group search list, which caches the title, description, follow-name
 * and time text views and the follow layout.
 */
package com.sollerix.coco;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
    final SearchJoinGroupAdapter adapter;
    TextView titleView;
    TextView descriptionView;
    TextView followNameView;
    TextView timeView;
    RelativeLayout followLayout;

    ItemViewHolder(SearchJoinGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
