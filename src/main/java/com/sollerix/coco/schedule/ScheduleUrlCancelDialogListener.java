/*
 * Negative button of the discard-edits dialog on the URL screen; it takes no action, so the screen
 * and its text stay.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleUrlCancelDialogListener implements
		DialogInterface.OnClickListener {
	final ScheduleUrlBackListener parent;

	ScheduleUrlCancelDialogListener(ScheduleUrlBackListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
