/*
 * Submits the entered verification code. It logs an analytics event chosen by the activity's mode,
 * then starts a VerifyCodeTask with a wait dialog.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;

class VerifySubmitListener implements View.OnClickListener {
	final VerifyActivity activity;

	VerifySubmitListener(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// bindMode is checked first here, and then login state picks between the bind and
		// try-register events. passwordMode is checked only when bindMode is off.
		if (activity.bindMode) {
			if (LoginHelper.isLoggedIn(activity)) {
				MobclickAgent.onEvent(activity, "bind_phone","verify");
			} else {
				MobclickAgent.onEvent(activity, "try_reg_phone","verify");
			}
		} else if (activity.passwordMode) {
			MobclickAgent.onEvent(activity,"password_phone","verify");			
		} else {
			MobclickAgent.onEvent(activity,"reg_phone","verify");
		}
		// The activity serves as both the owner and the context for the task's dialog.
		VerifyCodeTask task = new VerifyCodeTask(activity,
				activity);
		// The code field's text becomes args[0] in VerifyCodeTask.verifyCode. The dialog uses the
		// loading and please_wait strings with an indeterminate progress bar.
		task.setMessageRes(R.string.loading).setTitleRes(R.string.please_wait)
				.setIndeterminate(true)
				.execute(new String[]{activity.codeEdit.getText().toString()});
	}
}
