/*
 * Dialog button listener that reports RESULT_OK and then finishes GroupMemberActivity; setResult
 * has to come before finish for the caller to receive the result.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.DialogInterface;

class FinishWithResultListener2 implements DialogInterface.OnClickListener {
	final GroupMemberActivity activity;

	FinishWithResultListener2(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
