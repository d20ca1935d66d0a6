/*
 * Opens the schedule detail page in HuodongWebView, titled with the schedule_detail string, and
 * logs a link-click event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class OpenDetailLinkListener implements View.OnClickListener {
	final SchedulePreviewActivity activity;

	OpenDetailLinkListener(SchedulePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, HuodongWebView.class);
		i.putExtra("title", activity.getResources().getString(R.string.schedule_detail));
		// An empty sync state builds the address from a fixed server path plus the calendar ID and
		// UUID; otherwise the schedule's stored URL is used.
		if (activity.schedule.getSyncState().equals("")) {
			i.putExtra("url", "http://app.example/schedule/gotoLinkedUrl.do?calendarID=" + activity.schedule.getCalendarId()
					+ "&uuid=" + activity.schedule.getUuid());
		} else {
			i.putExtra("url", activity.schedule.getUrl());
		}
		activity.startActivity(i);
		MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "链接点击");
	}

}
