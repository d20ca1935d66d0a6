/*
 * Click listener that dismisses the activity's popupDialog, which must already be set when the
 * click arrives because it is dereferenced directly.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final GroupMemberActivity activity;
	DismissDialogClickListener(GroupMemberActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupDialog.dismiss();
	}
	
}
