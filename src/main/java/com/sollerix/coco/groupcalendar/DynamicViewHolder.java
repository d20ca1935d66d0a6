/*
 * Per-row cache of the views DynamicListAdapter finds once when it inflates a row, so recycled
 * rows skip findViewById.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DynamicViewHolder {
	final GroupDynamicList list;
	TextView summaryView;
	TextView titleView;
	ImageView iconView;
	View dashLine;

	DynamicViewHolder(GroupDynamicList list) {
		this.list = list;
	}
}
