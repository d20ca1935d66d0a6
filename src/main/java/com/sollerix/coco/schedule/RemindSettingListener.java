/*
 * Opens the alarm settings screen for the previewed schedule, passing the schedule, its current
 * alarm flags and its all-day flag, and waits for a result. It then logs analytics events split by
 * access type.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class RemindSettingListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	RemindSettingListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ScheduleAlarmActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("schedule", this.activity.schedule);
		bundle.putBooleanArray("alarms", this.activity.alarmFlags);
		bundle.putBoolean("allday", this.activity.schedule.isAllDay());
		intent.putExtras(bundle);
		// Request code 1 identifies this launch when the result comes back to the activity.
		this.activity.startActivityForResult(intent, 1);

		// 友盟统计
		MobclickAgent.onEvent(activity, "600_FollowSchedulePreviewActivity", "提醒设置");

		// Access types 91 and 92 log one variant and 95 logs another. Any other type logs only the
		// generic event above.
		if (this.activity.schedule.getAccessType() == 92
				|| (this.activity.schedule.getAccessType() == 91)) {
			MobclickAgent.onEvent(activity, "610_FollowSchedulePreviewActivity", "提醒设置-共享");
		} else if ((this.activity.schedule.getAccessType() == 95)) {
			MobclickAgent.onEvent(activity, "610_FollowSchedulePreviewActivity", "提醒设置-微信");
		}
	}
}
