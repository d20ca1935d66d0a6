/*
 * Forwards a click to the activity's confirmExit, so the activity decides whether and how to
 * leave.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class ScheduleRemindSelectListener implements View.OnClickListener {

	final ScheduleRemindAcriviry activity;

	ScheduleRemindSelectListener(ScheduleRemindAcriviry activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.confirmExit();
	}
}
