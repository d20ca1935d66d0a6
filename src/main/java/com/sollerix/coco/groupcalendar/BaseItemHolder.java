/*
 * Caches one list row's title, summary, icon and dash-line views, so the adapter can refill a
 * recycled row without looking the views up again.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BaseItemHolder {
    TextView titleView;
    TextView summaryView;
    View dashLine;
    ImageView iconView;
    final GroupListAdapter adapter;

    BaseItemHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
