/*
 * Clears the search screen's keyword field on click by setting its text to an empty string.
 */
package com.sollerix.coco;

import android.view.View;

class KeywordClearClickListener implements View.OnClickListener {
	final SearchGroupCalendar searcher;

	KeywordClearClickListener(SearchGroupCalendar searcher) {
		this.searcher = searcher;
	}

	@Override
	public void onClick(View v) {
		searcher.searchEditText.setText("");
	}
}
