/*
 * Back button of the user list screen; it finishes the activity without setting a result or
 * asking.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class ScheduleUserListBackListener implements View.OnClickListener {

	final ScheduleUserListActivity activity;

	ScheduleUserListBackListener(ScheduleUserListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
