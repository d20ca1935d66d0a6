/*
 * Click handler for a schedule image that opens the gallery with the activity's image list and the
 * tapped index, then logs an analytics event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.GalleryActivity;

class OpenGalleryListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	OpenGalleryListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, GalleryActivity.class);
		intent.putParcelableArrayListExtra("list", activity.images);
		// The tag must be an Integer holding the tapped image's index, and it is stored as a
		// Serializable extra under selected.
		intent.putExtra("selected", (Integer) v.getTag());
		activity.startActivity(intent);

		// 友盟统计
		MobclickAgent.onEvent(activity, "600_FollowSchedulePreviewActivity", "图片");

	}
}
