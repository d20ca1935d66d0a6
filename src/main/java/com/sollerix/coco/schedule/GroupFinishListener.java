/*
 * Click handler that finishes the group schedule activity it was built with.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class GroupFinishListener implements View.OnClickListener {

	final GroupScheduleActivity activity;
	GroupFinishListener(GroupScheduleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
