/*
 * Click handler set on today's birthday rows by BirthdayAdapter: logs a send-blessing event and
 * asks the activity to show its send-way dialog.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SendBlessingClickListener2 implements View.OnClickListener {
	final BirthdayAdapter adapter;
	
	SendBlessingClickListener2(BirthdayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.activity, "BirthdayActivity", "发送祝福");
		adapter.activity.showSendWayDialog();
	}

}
