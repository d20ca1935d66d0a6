/*
 * Broadcast receiver that redraws the preview activity on an image refresh, and reloads the
 * schedule before redrawing on an update. Other actions are ignored.
 */
package com.sollerix.coco.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScheduleUpdateReceiver2 extends BroadcastReceiver {
	final FollowSchedulePreviewActivity activity;

	ScheduleUpdateReceiver2(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// Intents must carry an action, because getAction is compared without a null check.
		if (intent.getAction().equals("coco.action.schedule.refresh_image")) {
			this.activity.refreshViews();
		} else if (intent.getAction().equals("coco.action.schedule.update")) {
			this.activity.loadSchedule();
			this.activity.refreshViews();
		}
	}
}
