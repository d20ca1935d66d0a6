/*
 * Caches the four child views of one remind-user row so getView skips findViewById when a row is
 * recycled.
 */
package com.sollerix.coco.schedule;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ScheduleRemindViewHolder {
	final ScheduleRemindUserAdapter adapter;
	TextView titleView;
	ImageView checkView;
	ImageView iconView;
	FrameLayout lineView;

	ScheduleRemindViewHolder(ScheduleRemindUserAdapter adapter) {
		this.adapter = adapter;
	}
}
