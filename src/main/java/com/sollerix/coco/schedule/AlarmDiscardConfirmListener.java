/*
 * Handles the discard dialog's positive button. It reaches the alarm activity through the back
 * listener, then finishes it with RESULT_CANCELED, so unsaved alarm edits are dropped.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.DialogInterface;

class AlarmDiscardConfirmListener implements DialogInterface.OnClickListener {
	final AlarmBackClickListener backListener;

	AlarmDiscardConfirmListener(AlarmBackClickListener a) {
		backListener = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		backListener.activity.setResult(Activity.RESULT_CANCELED);
		backListener.activity.finish();
	}
};
