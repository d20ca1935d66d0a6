package com.sollerix.coco;

import android.os.Handler;
import android.os.Message;

import com.umeng.fb.FeedbackAgent;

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
		// The submit's sync ran before this reply was added, so it is sent by a sync of its own.
		new FeedbackAgent(owner.feedback).sync();
	}
}
