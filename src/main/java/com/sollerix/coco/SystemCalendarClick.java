/*
 * Logs an analytics event and opens the system calendar chooser with startActivity, so no result
 * comes back to the calendar setup activity.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SystemCalendarClick implements View.OnClickListener {
	final CalendarSetup activity;

	SystemCalendarClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "600_CalendarSetup", "系统日历");
		Intent intent = new Intent(activity, SystemCalendarChoose.class);
		activity.startActivity(intent);
	}
}
