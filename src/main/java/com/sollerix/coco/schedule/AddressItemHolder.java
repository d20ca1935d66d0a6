/*
 * Caches the two text views of one inflated address row, so AddressListAdapter finds them once and
 * reuses them through the row's tag.
 */
package com.sollerix.coco.schedule;

import android.widget.TextView;

class AddressItemHolder {
	TextView nameView;
	TextView detailView;
	final SearchAddressActivity activity;

	AddressItemHolder(SearchAddressActivity activity) {
		this.activity = activity;
	}
}
