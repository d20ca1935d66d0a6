/*
 * Opens the feedback history screen on click, leaving the feedback screen below it on the back
 * stack.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class FeedbackHistoryClick implements View.OnClickListener {
	final Feedback feedback;

	FeedbackHistoryClick(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(View view) {
		Intent intent = new Intent(feedback, FeedbackHis.class);
		feedback.startActivity(intent);
	}
}
