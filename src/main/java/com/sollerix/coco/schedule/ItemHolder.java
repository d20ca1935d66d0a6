/*
 * Holds the title, check, icon and line views of one ScheduleUserListAdapter row, so they are
 * looked up once and reused.
 */
package com.sollerix.coco.schedule;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	TextView titleView;
	ImageView checkView;
	ImageView iconView;
	FrameLayout lineView;
	final ScheduleUserListAdapter owner;

	ItemHolder(ScheduleUserListAdapter adapter) {
		this.owner = adapter;
	}
}
