/*
 * Exit button of the discard-edits dialog: it reaches the repeat activity through the back
 * listener, sets RESULT_CANCELED and finishes.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.DialogInterface;

class ScheduleRepeatExitDialogListener implements
		DialogInterface.OnClickListener {
	final ScheduleRepeatBackListener parent;

	ScheduleRepeatExitDialogListener(ScheduleRepeatBackListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.activity.setResult(Activity.RESULT_CANCELED);
		parent.activity.finish();
	}
}
