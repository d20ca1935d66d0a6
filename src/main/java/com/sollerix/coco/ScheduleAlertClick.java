/*
 * Opens the schedule alert setup screen for a result with request code 1, so its result returns to
 * the calendar setup activity under that code, and logs an analytics event.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleAlertClick implements View.OnClickListener {
	final CalendarSetup activity;

	ScheduleAlertClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ScheduleAlertSetup.class);
		activity.startActivityForResult(intent, 1);
		MobclickAgent.onEvent(activity, "600_CalendarSetup", "全天日程提醒时间点");
	}
}
