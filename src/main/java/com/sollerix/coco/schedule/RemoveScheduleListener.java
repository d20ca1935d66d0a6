/*
 * Click handler that asks FollowSchedulePreviewActivity to show its remove-schedule dialog, then
 * logs a Umeng event for the tap.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class RemoveScheduleListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	RemoveScheduleListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.showRemoveDialog();
		MobclickAgent.onEvent(this.activity,
				"600_FollowSchedulePreviewActivity", "移除日程");
	}
}
