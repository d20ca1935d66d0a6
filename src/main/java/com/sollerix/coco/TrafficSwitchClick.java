/*
 * Toggles the TRAFFIC feature flag from its stored value, updates the switch image to match, logs
 * an analytics event, and broadcasts the com.coco.action.tool action on either branch.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TrafficSwitchClick implements View.OnClickListener {
	final CalendarSetup activity;

	TrafficSwitchClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The stored flag, not the image, decides the direction; the image only follows the value
		// written.
		if (activity.featureSwitchStore.getFlag("TRAFFIC")) {
			activity.trafficSwitch.setBackgroundResource(R.drawable.group_create_switch_off);
			activity.featureSwitchStore.setFlag("TRAFFIC", false);
			MobclickAgent.onEvent(activity, "610_CalendarSetup", "显示黄历-关");
		} else {
			activity.trafficSwitch.setBackgroundResource(R.drawable.group_create_switch_on);
			activity.featureSwitchStore.setFlag("TRAFFIC", true);
			MobclickAgent.onEvent(activity, "610_CalendarSetup", "显示黄历-开");
		}
		activity.sendBroadcast(new Intent("com.coco.action.tool"));
	}
}
