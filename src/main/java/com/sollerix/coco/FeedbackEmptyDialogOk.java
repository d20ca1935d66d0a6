/*
 * Handler for the button of the empty-content dialog shown on submit; it does nothing, so the user
 * stays on the feedback screen.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class FeedbackEmptyDialogOk implements DialogInterface.OnClickListener {
	final FeedbackSubmitClick owner;

	FeedbackEmptyDialogOk(FeedbackSubmitClick owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) { }
}
