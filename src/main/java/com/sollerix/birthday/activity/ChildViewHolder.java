/*
 * Caches the content view of one child row, kept in the row's tag.
 */
package com.sollerix.birthday.activity;

import com.sollerix.birthday.view.LinedTextView;

class ChildViewHolder {
	final BlessingTemplateAdapter adapter;
	LinedTextView contentView;
	
	ChildViewHolder(BlessingTemplateAdapter adp) {
		adapter = adp;
	}
}
