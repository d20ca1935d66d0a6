/*
 * Opens the group calendar view for the schedule's shared calendar id and records a tracking
 * event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

class OpenGroupCalendarListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	OpenGroupCalendarListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A shared calendar id of 0 or below makes the click do nothing, and no event is tracked.
		if (activity.schedule.getShareCalendarId() > 0) {
			Intent intent = new Intent(activity, GroupCalendarViewActivity.class);
			intent.putExtra("id", activity.schedule.getShareCalendarId());
			activity.startActivity(intent);
			ZhugeSDK.getInstance().track(activity,"611_日程查看来源日历");
		}
	}
}
