/*
 * Caches one calendar row's child views once, at inflation, and is kept as the row's tag so that
 * SearchAllGroupCalendarAdapter can rebind recycled rows without findViewById lookups.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class SearchAllGroupCalendarViewHolder {
	ImageView icon;
	TextView title;
	TextView description;
	TextView followName;
	TextView time;
	FrameLayout bottomLine;

	final SearchAllGroupCalendarAdapter adapter;

	SearchAllGroupCalendarViewHolder(
			SearchAllGroupCalendarAdapter adapter) {
		this.adapter = adapter;
	}
}
