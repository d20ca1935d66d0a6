/*
 * Caches one row's text, selection icon and clickable layout, and is stored as the row view's tag
 * so recycled rows skip the lookups.
 */
package com.sollerix.coco.utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemViewHolder {
    final ListItemAdapter adapter;

    ListItemViewHolder(ListItemAdapter adapter) {
        this.adapter = adapter;
    }
    public TextView text;
    public ImageView selectIcon;
    public RelativeLayout layout;
}
