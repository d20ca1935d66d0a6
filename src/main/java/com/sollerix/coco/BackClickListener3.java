/*
 * Closes the group search screen when the back control is clicked.
 */
package com.sollerix.coco;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
	final SearchGroupCalendar searcher;

	BackClickListener3(SearchGroupCalendar searcher) {
		this.searcher = searcher;
	}

	@Override
	public void onClick(View v) {
		searcher.finish();
	}
}
