/*
 * Click handler that asks the feedback screen to confirm leaving through confirmExit.
 */
package com.sollerix.coco;

import android.view.View;

class FeedbackRefreshClick implements View.OnClickListener {
	final Feedback feedback;

	FeedbackRefreshClick(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(View view) {
		feedback.confirmExit();
	}
}
