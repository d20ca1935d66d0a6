/*
 * Click handler that asks the input method service to hide the soft keyboard for the windows of
 * both the password and account fields, then closes the activity; closing happens even when the
 * service is unavailable.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {

	final MobileActivity activity;

	HideKeyboardClickListener(MobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.passwordText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(activity.accountText.getWindowToken(), 0);
		}
		activity.closeActivity();
	}
    
}
