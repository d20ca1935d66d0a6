/*
 * Returns the field's current text, which may be empty, under url with RESULT_OK, finishes, and
 * then hides the keyboard.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ScheduleUrlDoneListener implements View.OnClickListener {

	final ScheduleUrlActivity activity;

	ScheduleUrlDoneListener(ScheduleUrlActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("url", activity.urlEditText.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		activity.hideKeyboard();
	}
}
