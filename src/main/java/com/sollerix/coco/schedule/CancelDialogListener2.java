/*
 * Button listener for a FollowSchedulePreviewActivity dialog. A click runs no code here.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	CancelDialogListener2(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
