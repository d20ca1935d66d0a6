/*
 * Keeps VerifyActivity's next button in step with the code field after each edit; only
 * afterTextChanged acts.
 */
package com.sollerix.coco;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables VerifyActivity's "next" button once a code has been typed.
 */
class CodeTextWatcher implements TextWatcher {
	final VerifyActivity activity;

	CodeTextWatcher(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming means a field holding only spaces keeps the button disabled.
		activity.nextButton.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
