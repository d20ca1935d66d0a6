/*
 * Caches a weekday cell's label, so recycled cells skip findViewById.
 */
package com.sollerix.coco.punchtask;

import android.widget.TextView;

class WeekViewHolder {
    final WeekAdapter adapter;
    WeekViewHolder(WeekAdapter adapter) {
        this.adapter = adapter;
    }
    TextView label;
}
