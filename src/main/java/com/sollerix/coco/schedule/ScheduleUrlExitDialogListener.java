/*
 * Exit button of the URL discard dialog: it finishes the activity through the back listener
 * without setting a result.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleUrlExitDialogListener implements
		DialogInterface.OnClickListener {
	final ScheduleUrlBackListener parent;

	ScheduleUrlExitDialogListener(ScheduleUrlBackListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.activity.finish();
	}
}
