/*
 * Handles the search bar buttons by view id. The close button hides the keyboard and finishes the
 * activity, and the clear button empties the search box.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.sollerix.coco.R;

class SearchBarClickListener implements View.OnClickListener {
	final SearchAddressActivity activity;

	SearchBarClickListener(SearchAddressActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_closed_btn:
			activity.hideKeyboard();
			activity.finish();
			break;
		case R.id.edit_close:
			activity.searchEdit.setText("");
			break;
		}
	}
}
