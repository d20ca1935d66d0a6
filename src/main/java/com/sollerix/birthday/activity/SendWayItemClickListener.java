/*
 * Acts on the chosen send-way entry: positions 0 and 1 open SendBlessingActivity with the position
 * as the sendWay extra, and position 2 dials through the activity; other positions do nothing.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class SendWayItemClickListener implements AdapterView.OnItemClickListener {
	final BirthdayActivity activity;
	SendWayItemClickListener(BirthdayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		switch(position){
		case 0:
			// No break: position 0 logs its own event then falls into case 1, whose guard keeps
			// the second event for position 1 only.
			MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "发送祝福方式选择-微信");
		case 1:
			if (position == 1) {
				MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "发送祝福方式选择-短信");
			}
			Intent intent = new Intent();
			intent.putExtra("sendWay", position);
			intent.setClass(activity, SendBlessingActivity.class);
	    	activity.startActivity(intent);
			break;
		case 2:
			MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "发送祝福方式选择-打电话");
			activity.dialPhone();
			break;
		}

	}
}
