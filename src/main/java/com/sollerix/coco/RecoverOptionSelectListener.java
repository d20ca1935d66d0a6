/*
 * Handles the choice made in the password-recovery list. Item 0 opens ForgotPwdActivity with
 * request code 4; item 1 opens PhoneRegActivity with a password extra and request code 2. Each
 * choice logs an analytics event before the activity starts.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class RecoverOptionSelectListener implements
		DialogInterface.OnClickListener {

	final RecoverOptionsClickListener clickHandler;

	RecoverOptionSelectListener(RecoverOptionsClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// The request code comes back to MobileActivity's onActivityResult and tells which screen
		// answered.
		int requestCode = 0;
		switch (which) {
		case 0:
			requestCode = 4;
			intent.setClass(clickHandler.activity, ForgotPwdActivity.class);
			MobclickAgent.onEvent(clickHandler.activity, "5'9_MobileActivity", "忘记密码邮箱找回");
			break;
		case 1:
			requestCode = 2;
			intent.putExtra("password", true);
			intent.setClass(clickHandler.activity, PhoneRegActivity.class);
			MobclickAgent.onEvent(clickHandler.activity, "5'9_MobileActivity", "忘记密码手机找回");
			break;

		}
		clickHandler.activity.startActivityForResult(intent, requestCode);
	}
}
