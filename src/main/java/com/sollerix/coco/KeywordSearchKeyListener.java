/*
 * Runs a group search when Enter is pressed in the keyword field, logging an analytics event
 * first.
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class KeywordSearchKeyListener implements android.view.View.OnKeyListener {
	final SearchGroupCalendar searcher;

	KeywordSearchKeyListener(SearchGroupCalendar searcher) {
		this.searcher = searcher;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-down event on the "enter" button
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// The repeat-count check fires the search once per press, not again for auto-repeat
			// while the key is held.
			MobclickAgent.onEvent(searcher, "600_SearchGroupCalendar", "键盘搜索");
			searcher.doSearch();
			// Returning true consumes the press, so the field does not also handle Enter; other
			// keys and the key-up return false and pass through.
			return true;           
		}
		return false;
	}
}
