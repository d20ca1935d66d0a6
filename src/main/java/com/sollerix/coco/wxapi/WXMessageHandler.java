/*
 * Turns the codes posted by WXEntryActivity into screen launches on the main thread. Message 4
 * opens ThirdAccountActivity for binding and message 3 opens LoginPromoteActivity for login, each
 * with the code, isFromWx and the transaction name; other codes start nothing.
 */
package com.sollerix.coco.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sollerix.coco.ThirdAccountActivity;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.view.LoginPromoteActivity;

class WXMessageHandler extends Handler {
	final WXEntryActivity activity;

	WXMessageHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String code;
		Intent intent = new Intent();
		// SINGLE_TOP reuses the target when it already sits on top of the task instead of stacking
		// a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		switch (msg.what) {
		case 4:
			intent.setClass(activity, ThirdAccountActivity.class);
			code = (String) msg.obj;

			intent.putExtra("isFromWx", true);
			intent.putExtra("transaction", "bind");
			intent.putExtra("code", code);
			activity.startActivity(intent);
			break;
		case 3:
			intent.putExtra("transaction", "login");
			intent.setClass(activity, LoginPromoteActivity.class);
			code = (String) msg.obj;

			intent.putExtra("isFromWx", true);
			intent.putExtra("code", code);
			LogUtil.logTagged("WXEntryActivity", "handleMessage", "code received");
			activity.startActivity(intent);
			// Only the login path finishes the activity from here.
			activity.finish();
		}
	}
}
