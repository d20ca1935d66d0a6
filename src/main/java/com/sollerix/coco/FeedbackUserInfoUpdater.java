/*
 * Runnable that uploads the feedback user info through a new FeedbackAgent; the submit handler
 * runs it on a separate thread.
 */
package com.sollerix.coco;

import com.umeng.fb.FeedbackAgent;

class FeedbackUserInfoUpdater implements Runnable {
	final FeedbackSubmitClick owner;

	FeedbackUserInfoUpdater(FeedbackSubmitClick owner) {
		this.owner = owner;
	}

	public void run() {
		new FeedbackAgent(owner.feedback).updateUserInfo();
	}
}
