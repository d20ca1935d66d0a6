/*
 * Watches the address search box. After each edit it shows the clear button only while the box
 * holds text. On each change it asks Inputtips for suggestions for the trimmed text, and
 * WatcherTipsListener puts the reply into the list.
 */
package com.sollerix.coco.schedule;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.funambol.util.v;

class AddressSearchWatcher implements TextWatcher {
	final SearchAddressActivity activity;

	AddressSearchWatcher(SearchAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (0 < s.toString().length())
			activity.clearButton.setVisibility(View.VISIBLE);
		else
			activity.clearButton.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String location = s.toString().trim();
		// When v.a returns true for the trimmed text, no request is made and the list keeps its
		// last rows.
		if (v.a(location))
			return;

		// Each change creates a new Inputtips with its own listener, so several requests can be in
		// flight at once.
		Inputtips inputTips = new Inputtips(activity, new WatcherTipsListener(
				this));
		try {
			inputTips.requestInputtips(location, "");
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
}
