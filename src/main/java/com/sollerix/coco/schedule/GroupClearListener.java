/*
 * Forwards a click to onClear of the activity's fragment, which must already be set.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class GroupClearListener implements View.OnClickListener {

	final GroupScheduleActivity activity;
	
	GroupClearListener(GroupScheduleActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.fragment.onClear();
	}

}
