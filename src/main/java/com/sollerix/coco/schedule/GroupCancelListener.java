/*
 * Forwards a click to onCancel of the activity's fragment, which must be set before the first
 * click.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class GroupCancelListener implements View.OnClickListener {

	final GroupScheduleActivity activity;
	
	GroupCancelListener(GroupScheduleActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.fragment.onCancel();
	}

}
