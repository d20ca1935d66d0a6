/*
 * Toggles the WEATHER feature flag from its stored value, updates the switch image to match, logs
 * an analytics event, and broadcasts the com.coco.action.tool action on either branch.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WeatherSwitchClick implements View.OnClickListener {
	final CalendarSetup activity;

	WeatherSwitchClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The stored flag, not the image, decides the direction; the image only follows the value
		// written.
		if (activity.featureSwitchStore.getFlag("WEATHER")) {
			activity.weatherSwitch.setBackgroundResource(R.drawable.group_create_switch_off);
			activity.featureSwitchStore.setFlag("WEATHER", false);
			MobclickAgent.onEvent(activity, "610_CalendarSetup", "显示天气-关");
		} else {
			activity.weatherSwitch.setBackgroundResource(R.drawable.group_create_switch_on);
			activity.featureSwitchStore.setFlag("WEATHER", true);
			MobclickAgent.onEvent(activity, "610_CalendarSetup", "显示天气-开");
		}
		activity.sendBroadcast(new Intent("com.coco.action.tool"));
	}
}
