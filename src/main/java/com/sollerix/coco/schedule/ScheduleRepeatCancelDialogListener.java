/*
 * Negative button of the discard-edits dialog on the repeat screen; it takes no action, so the
 * screen and its edits stay.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleRepeatCancelDialogListener implements
		DialogInterface.OnClickListener {
	final ScheduleRepeatBackListener parent;

	ScheduleRepeatCancelDialogListener(ScheduleRepeatBackListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
