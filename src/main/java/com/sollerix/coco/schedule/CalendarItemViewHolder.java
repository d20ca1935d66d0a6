/*
 * Holds one calendar row's name, description, selection icon and divider views, kept in the row's
 * tag for reuse.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CalendarItemViewHolder {
	TextView nameText;
	TextView descText;
	ImageView selectIcon;
	View divider;

	final CalendarSelectionAdapter adapter;

	CalendarItemViewHolder(CalendarSelectionAdapter a) {
		adapter = a;
	}

}
