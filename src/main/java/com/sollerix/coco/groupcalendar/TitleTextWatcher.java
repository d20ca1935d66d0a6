/*
 * Watches the title field. Every change sets changeFlag to 1, which makes SaveOrBackClickListener
 * ask before leaving, and the save button is disabled and greyed while the text is empty.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sollerix.coco.R;

class TitleTextWatcher implements TextWatcher {
	final GroupEditDetailActivity activity;

	TitleTextWatcher(GroupEditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.changeFlag = 1;
		// Clearing the field and retyping the original text still leaves changeFlag at 1; only an
		// empty field disables saving.
		if (s.toString().length() == 0) {
			activity.saveButton.setTextColor(Color.parseColor("#888e92"));
			activity.saveButton.setEnabled(false);
		} else {
			activity.saveButton.setTextColor(activity.getResources().getColorStateList(R.color.title_text_color_selector));
			activity.saveButton.setEnabled(true);
		}
	}
}
