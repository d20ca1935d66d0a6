/*
 * Dialog button listener that finishes GroupEditDetailActivity whatever button index is passed; it
 * sets no result before finishing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final GroupEditDetailActivity activity;

	ExitDialogListener(GroupEditDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
