/*
 * Keeps the submit button in step with this field: any typed text enables a disabled button, and
 * the button is disabled when no image is attached and this text, trimmed, joined with the content
 * and phone fields is empty.
 */
package com.sollerix.coco;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackPhoneWatcher implements TextWatcher {
	final Feedback feedback;

	FeedbackPhoneWatcher(Feedback feedback) {
		this.feedback = feedback;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	public void afterTextChanged(Editable s) {
		// Untrimmed text is checked here, so whitespace alone still enables the button.
		if (!feedback.submitButton.isEnabled() && !TextUtils.isEmpty(s.toString())) {
			feedback.setSubmitEnabled(true);
		} else if (!feedback.hasImage) {
			if (TextUtils.isEmpty(s.toString().trim() + feedback.contentEdit.getText().toString()
					+ feedback.phoneEdit.getText().toString())) {
				if (feedback.submitButton.isEnabled()) {
					feedback.setSubmitEnabled(false);
				}
			}
		}
	}
}
