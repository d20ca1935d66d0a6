/*
 * Dialog button listener with an empty handler; pressing its button runs no code on the feedback
 * screen.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class FeedbackDialogNoop implements DialogInterface.OnClickListener {
	final Feedback feedback;

	FeedbackDialogNoop(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(DialogInterface dialog, int which) { }
}
