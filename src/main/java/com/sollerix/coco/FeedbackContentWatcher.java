/*
 * Enables or disables the feedback submit button as the content text changes, but only when no
 * image is attached and both contact fields are empty.
 */
package com.sollerix.coco;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackContentWatcher implements TextWatcher {
	final Feedback feedback;

	FeedbackContentWatcher(Feedback feedback) {
		this.feedback = feedback;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	public void afterTextChanged(Editable s) {
		if (!feedback.hasImage) {
			if (TextUtils.isEmpty(feedback.phoneEdit.getText().toString()
					+ feedback.qqEdit.getText().toString())) {
				// Whitespace-only content counts as empty and disables submit; other content
				// enables it only if it is currently disabled.
				if (TextUtils.isEmpty(s.toString().trim())) {
					feedback.setSubmitEnabled(false);
				} else if (!feedback.submitButton.isEnabled()) {
					feedback.setSubmitEnabled(true);
				}
			}
		}
	}
}
