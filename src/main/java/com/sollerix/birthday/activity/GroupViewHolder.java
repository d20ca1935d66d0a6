/*
 * Caches the title view of one group row, kept in the row's tag.
 */
package com.sollerix.birthday.activity;

import android.widget.TextView;

class GroupViewHolder {
	final BlessingTemplateAdapter adapter;
	TextView titleView;
	
	GroupViewHolder(BlessingTemplateAdapter adp) {
		adapter = adp;
	}
}
