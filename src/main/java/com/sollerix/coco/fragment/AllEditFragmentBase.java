/*
 * Base class for edit fragments. It holds a stored id and a save-on-done flag that subclasses
 * read, and offers helpers that show or hide the soft keyboard through the activity's
 * InputMethodManager. It also declares empty action callbacks for a host to call and subclasses to
 * override. getTitle returns null unless a subclass overrides it.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class AllEditFragmentBase extends Fragment {

	/**
	 * Integer.MIN_VALUE means no id has been stored; getMode returns this value unless a subclass
	 * overrides getMode.
	 */
	protected int savedId = Integer.MIN_VALUE;
	/**
	 * When true, BirthEditFragment.onSave validates and persists before closing instead of closing
	 * right away.
	 */
	protected boolean saveOnDone = false;
	
	public int getMode() {
		return savedId;
	}
	
	/**
	 * Runs ShowKeyboardTask once, about 500 ms later, on the Timer's own thread. The finally block
	 * cancels the timer after that single run, even if the task throws, so its thread does not
	 * stay alive.
	 */
	public void showKeyboardDelayed(EditText editText) {
        final Timer timer = new Timer();
        final TimerTask task = new ShowKeyboardTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onTextChanged(String text) {
	}

	public void onToggled(boolean on) {
	}

	public void onSave() {
	}

	/**
	 * The fragment must be attached, because getActivity() is dereferenced. HIDE_NOT_ALWAYS keeps
	 * open a keyboard that was shown with SHOW_FORCED.
	 */
	public void hideKeyboard(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onCancel() {
	}

	public void onDelete() {
	}

	public void onConfirm() {
	}

	public void onClear() {
	}

	public void onReset() {
	}

	public String getTitle() {
		return null;
	}

	/**
	 * Uses whatever view holds focus in the activity, so the caller needs no EditText reference.
	 */
	public void hideFocusedKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getActivity().getCurrentFocus();
		// nothing focused, no keyboard to hide
		if (focused == null) {
			return;
		}
        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onDone() {
	}
}
