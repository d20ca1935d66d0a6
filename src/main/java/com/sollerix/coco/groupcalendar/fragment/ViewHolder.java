/*
 * Caches one search row's five views so a recycled row is refilled without repeated findViewById
 * calls; it also keeps a reference to its adapter.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    final SearchJoinGroupAdapter adapter;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
    TextView followNameView;
    RelativeLayout followLayout;

    ViewHolder(SearchJoinGroupAdapter adapter) {
        this.adapter = adapter;
    }

}
