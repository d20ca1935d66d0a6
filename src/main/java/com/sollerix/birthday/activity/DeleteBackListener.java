/*
 * Back-button handler for DeleteBirthdayActivity: it logs an analytics event and finishes the
 * activity without deleting anything.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DeleteBackListener implements View.OnClickListener {
	final DeleteBirthdayActivity activity;
	
	DeleteBackListener(DeleteBirthdayActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "5'9_DeleteBirthdayActivity", "回退");
		activity.finish();
	}

}
