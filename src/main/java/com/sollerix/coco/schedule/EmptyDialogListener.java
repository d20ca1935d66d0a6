/*
 * Dialog button listener with an empty click handler, so pressing that button runs no code of its
 * own.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

	final GroupScheduleFragment fragment;
	
	EmptyDialogListener(GroupScheduleFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
