/*
 * Dialog button handler that leaves the remind screen as it is; the click does not use the held
 * activity.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleRemindIgnoreDialogListener implements DialogInterface.OnClickListener {

	final ScheduleRemindAcriviry activity;

	ScheduleRemindIgnoreDialogListener(ScheduleRemindAcriviry activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
