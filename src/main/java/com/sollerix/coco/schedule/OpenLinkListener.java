/*
 * Click handler that opens the schedule's URL in the in-app web view, titled with the schedule
 * detail string, then logs the tap.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class OpenLinkListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	OpenLinkListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, HuodongWebView.class);
		intent.putExtra("title", activity.getResources().getString(R.string.schedule_detail));
		// The URL is passed as is, with no check here for an empty link.
		intent.putExtra("url", activity.schedule.getUrl());
		activity.startActivity(intent);

		// 友盟统计
		MobclickAgent.onEvent(activity, "600_FollowSchedulePreviewActivity", "链接");
	}
}
