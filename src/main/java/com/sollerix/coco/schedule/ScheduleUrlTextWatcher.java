/*
 * Watches the URL field. The first change marks the screen as edited, so back asks before
 * discarding, and makes the done button clickable with the active text colors.
 */
package com.sollerix.coco.schedule;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sollerix.coco.R;

class ScheduleUrlTextWatcher implements TextWatcher {

	final ScheduleUrlActivity activity;

	ScheduleUrlTextWatcher(ScheduleUrlActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// This runs once. Later edits, even ones that restore the original text, leave the flag
		// and the button as they are.
		if (!activity.textChanged) {
			activity.textChanged = true;
			TextView doneButton = (TextView) activity.findViewById(R.id.right_text);
			doneButton.setTextColor(activity.getResources().getColorStateList(
					R.color.title_text_color_selector));
			doneButton.setClickable(true);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
