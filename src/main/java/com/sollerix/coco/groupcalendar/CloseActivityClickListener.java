/*
 * Click listener that closes the GroupMemberActivity it was built with by calling finish on it.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
	final GroupMemberActivity activity;

	CloseActivityClickListener(GroupMemberActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
