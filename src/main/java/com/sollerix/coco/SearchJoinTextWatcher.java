/*
 * After each edit, shows or hides SearchJoinGroupSchedule's clear button based on the text length;
 * the other two callbacks are empty.
 */
package com.sollerix.coco;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of SearchJoinGroupSchedule's search box while the box holds text.
 */
class SearchJoinTextWatcher implements TextWatcher {
	final SearchJoinGroupSchedule activity;

	SearchJoinTextWatcher(SearchJoinGroupSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE lets the empty box give its space back, and spaces count as
		// text because the length is not trimmed.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
