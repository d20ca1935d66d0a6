/*
 * Timer task that asks the application's input method service to show the soft keyboard for the
 * given field; it does nothing when the service is unavailable.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final NickActivity activity;
	final EditText input;

	ShowKeyboardTask(NickActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (inputManager != null)
			inputManager.showSoftInput(input, 0);
	}
}
