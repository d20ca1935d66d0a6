/*
 * Caches one search result row's five child views so getView in SearchScheduleAdapter finds them
 * once per inflated row.
 */
package com.sollerix.coco.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class SearchScheduleViewHolder {
    final SearchScheduleAdapter adapter;
    TextView title;
    TextView description;
    TextView time;
    TextView followName;
    ImageView icon;

    SearchScheduleViewHolder(SearchScheduleAdapter searchScheduleAdapter) {
        this.adapter = searchScheduleAdapter;
    }
}
