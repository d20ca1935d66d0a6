/*
 * Handles the back button of the birthday list: each click logs an analytics event, then closes
 * the owning BirthdayActivity.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BackClickListener implements View.OnClickListener {
	final BirthdayActivity activity;
	BackClickListener(BirthdayActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
    	MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "回退");
		activity.finish();
	}
}
