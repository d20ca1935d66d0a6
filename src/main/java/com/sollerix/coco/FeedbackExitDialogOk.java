/*
 * Dialog button listener that finishes the feedback activity when its button is pressed.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class FeedbackExitDialogOk implements DialogInterface.OnClickListener {
	final Feedback feedback;

	FeedbackExitDialogOk(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(DialogInterface dialog, int which) {
		feedback.finish();
	}
}
