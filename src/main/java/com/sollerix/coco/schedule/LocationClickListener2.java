/*
 * Opens the schedule's location from FollowSchedulePreviewActivity when the network is available,
 * picking the screen by the location text's format, and logs a Umeng event. Without a network it
 * shows a toast and logs a separate event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class LocationClickListener2 implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	LocationClickListener2(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A location containing @ has the name@latitude,longitude form that
			// PoiSearchResultListener builds, and it goes to AMapNavigationActivity. Any other
			// text goes to ScheduleFromWebLocationActivity with type detail.
			if (activity.schedule.getLocation().contains("@")) {
				Intent intent = new Intent(activity, AMapNavigationActivity.class);
				intent.putExtra("location", activity.schedule.getLocation());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, ScheduleFromWebLocationActivity.class);
				intent.putExtra("location", activity.schedule.getLocation());
				intent.putExtra("type", "detail");
				activity.startActivity(intent);
			}
			MobclickAgent
					.onEvent(activity, "600_FollowSchedulePreviewActivity", "位置");
		} else {
			Toast.makeText(activity, R.string.alert_no_network,
					Toast.LENGTH_SHORT).show();
			MobclickAgent.onEvent(activity,
					"600_FollowSchedulePreviewActivity", "位置无网");
		}
	}
}
