/*
 * Caches one group row's child views in the row's tag, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder2 {
	final GroupListAdapter adapter;
	TextView titleView;
	TextView descriptionView;
	TextView numberView;
	ImageView logoView;

	GroupViewHolder2(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
}
