package com.sollerix.coco;

import android.os.Handler;
import android.os.Message;

class FeedbackImageHandler extends Handler {
	final FeedbackSubmitClick owner;

	FeedbackImageHandler(FeedbackSubmitClick owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be the saved thumbnail as a String; it is added with empty text.
		owner.feedback.conversation.addUserReply("", (String) msg.obj,
				"image_reply", -1);
	}
}
