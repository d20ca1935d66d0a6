/*
 * Caches the views of one schedule list row so getView can refill a recycled row without repeated
 * findViewById calls.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final ScheduleListAdapter adapter;

	ItemViewHolder(ScheduleListAdapter adapter){
		this.adapter = adapter;
	}

	TextView summaryView;
	TextView titleView;
	View dashLineView;
    ImageView iconView;

}
