/*
 * Caches one schedule row's views, including followLayout, which SearchAllGroupScheduleAdapter
 * shows or hides together with followName.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

class SearchAllGroupScheduleViewHolder {
	TextView title;
	TextView description;
	TextView followName;
	TextView time;
	RelativeLayout followLayout;

	final SearchAllGroupScheduleAdapter adapter;

	SearchAllGroupScheduleViewHolder(
			SearchAllGroupScheduleAdapter adapter) {
		this.adapter = adapter;
	}
}
