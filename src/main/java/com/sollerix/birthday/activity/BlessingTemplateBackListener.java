/*
 * Back button handler for the template screen: logs an analytics event under
 * BlessingTemplateActivity, then finishes that activity without setting a result.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BlessingTemplateBackListener implements View.OnClickListener {
	final BlessingTemplateActivity activity;
	
	BlessingTemplateBackListener(BlessingTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "BlessingTemplateActivity", "回退");
		activity.finish();
	}
}
