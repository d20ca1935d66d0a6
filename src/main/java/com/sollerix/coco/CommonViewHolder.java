/*
 * Caches the views of one inflated list row; it is stored as the row's tag, so ScheduleAdapter
 * rebinds the row without repeated view lookups.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommonViewHolder {
    TextView summary;
    TextView title;
    ImageView icon;
    View dashLine;

    CommonViewHolder(ScheduleAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final ScheduleAdapter adapter;
}
