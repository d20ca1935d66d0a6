/*
 * Exit button of a remind dialog. It finishes the activity without setting a result here, so
 * Android's default of canceled applies unless one was set earlier.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleRemindExitDialogListener implements DialogInterface.OnClickListener {

	final ScheduleRemindAcriviry activity;

	ScheduleRemindExitDialogListener(ScheduleRemindAcriviry activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
