/*
 * Handles the discard dialog's negative button. Its body is empty, so the alarm activity keeps
 * running with its edits in place.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class AlarmDiscardCancelListener implements DialogInterface.OnClickListener {
	final AlarmBackClickListener backListener;

	AlarmDiscardCancelListener(AlarmBackClickListener a) {
		backListener = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
