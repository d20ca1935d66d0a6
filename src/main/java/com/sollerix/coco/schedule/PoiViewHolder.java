/*
 * Holds the two text views of one POI row so that getView can skip findViewById on recycled rows.
 */
package com.sollerix.coco.schedule;

import android.widget.TextView;

class PoiViewHolder {
    TextView titleView;
    TextView detailView;
    final ScheduleAMapActivity activity;

    PoiViewHolder(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }
}
