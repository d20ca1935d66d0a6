/*
 * Timer task that asks the input method manager to show the soft keyboard for the view currently
 * focused in the fragment's activity.
 */
package com.sollerix.coco.fragment;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	
	final AllEditFragmentBase fragment;
	
	ShowKeyboardTask(AllEditFragmentBase fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// A TimerTask runs later on a timer thread, so by then the fragment may have no activity,
		// in which case nothing happens.
		if (fragment.getActivity() != null) {
			InputMethodManager service = (InputMethodManager)fragment.getActivity()
					.getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
			if (service != null) {
				service.showSoftInput(fragment.getActivity().getCurrentFocus(),
						InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
