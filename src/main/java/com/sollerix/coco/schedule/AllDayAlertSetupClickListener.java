/*
 * Opens ScheduleAlertSetup with startActivity (not for a result), so nothing comes back to the
 * alarm activity. It then records an analytics event through MobclickAgent.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.ScheduleAlertSetup;

class AllDayAlertSetupClickListener implements View.OnClickListener {

	final ScheduleAlarmActivity activity;

	AllDayAlertSetupClickListener(ScheduleAlarmActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				ScheduleAlertSetup.class));
		MobclickAgent.onEvent(activity, "600_ScheduleAlarmActivity", "点全天提醒设置");
	}

};
