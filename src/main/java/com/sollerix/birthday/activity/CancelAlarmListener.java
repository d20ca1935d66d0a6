/*
 * Handles cancelling a dialog shown by AlarmActivity: it logs an analytics event through
 * MobclickAgent, then finishes the activity.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class CancelAlarmListener implements DialogInterface.OnCancelListener {
	final AlarmActivity activity;
	
	CancelAlarmListener(AlarmActivity act) {
		activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		MobclickAgent.onEvent(activity, "AlarmActivity", "取消");
		activity.finish();
	}

}
