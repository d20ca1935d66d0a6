/*
 * Submits feedback: empty content shows a prompt and stops; otherwise an attached image is saved
 * as a thumbnail in the background, the trimmed text is added as a user reply and synced, changed
 * contact details are saved and uploaded on a new thread, and the screen closes with a toast.
 */
package com.sollerix.coco;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class FeedbackSubmitClick implements View.OnClickListener {
	final Feedback feedback;

	FeedbackSubmitClick(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(View v) {
		if(TextUtils.isEmpty(feedback.contentEdit.getText().toString().trim())) {
			new AlertDialogBuilder(feedback)
                    .setMessage("输入反馈内容")
                    .setPositiveButton("好的", new FeedbackEmptyDialogOk(this))
                    .create().show();
            // Nothing is sent and the screen stays open while the trimmed content is empty.
            return;
        }
		// The image is sent only when flagged and still readable; FeedbackImageHandler adds it
		// later, maybe after the text reply, and syncs again.
		if(feedback.hasImage && ThumbnailSaver.isImageAvailable(feedback, feedback.imageUri)) {
			// The thumbnail name is R plus a random UUID, so repeated submits get distinct names.
			String filename = "R" + UUID.randomUUID().toString();
			ThumbnailSaver.saveThumbnail(feedback, feedback.imageUri, filename,
					new FeedbackImageHandler(this));
		}
		feedback.conversation.addUserReply(feedback.contentEdit.getText().toString().trim());


		new FeedbackAgent(feedback).sync();
		// Contact info is written only when the phone or qq text differs from the saved values;
		// savedPhone and savedQq must be non-null for these equals calls.
		if(!feedback.savedPhone.equals(feedback.phoneEdit.getText().toString())
				|| !feedback.savedQq.equals(feedback.qqEdit.getText().toString())) {
			Map<String,String> contact = feedback.userInfo
					.getContact();
			// A missing contact map is replaced with a new one so the phone and qq keys can be
			// added.
			if (contact == null) {
				contact = new HashMap<String,String>();
			}
			contact.put("phone", feedback.phoneEdit.getText()
					.toString());
			contact.put("qq", feedback.qqEdit.getText()
					.toString());
			feedback.userInfo.setContact(contact);
			new FeedbackAgent(feedback).setUserInfo(feedback.userInfo);
			// updateUserInfo runs on its own thread and the screen finishes without waiting for
			// it.
			new Thread(new FeedbackUserInfoUpdater(this))
					.start();
		}
		Toast.makeText(feedback, "提交反馈成功", Toast.LENGTH_SHORT).show();
		feedback.finish();
	}
}
