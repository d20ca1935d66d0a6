/*
 * Text watcher for nickname mode only. It enables the activity's right button and paints it white
 * when the text differs from oldNickname, and disables and greys it when the two match; other edit
 * types and the before and on-change callbacks do nothing.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class NickTextWatcher implements TextWatcher {
	
	final NickActivity activity;

	NickTextWatcher(NickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if ("nick".equals(activity.editType)) {
			// Saving is only possible once the nickname differs from the old one
			if (activity.oldNickname.equals(s.toString())) {
				activity.rightButton.setEnabled(false);
				activity.rightButton.setTextColor(Color.parseColor("#899098"));
			} else {
				activity.rightButton.setEnabled(true);
				activity.rightButton.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
