/*
 * Opens GalleryActivity on the preview's image list, starting at the tapped thumbnail, and logs an
 * analytics event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.GalleryActivity;

class OpenGalleryClickListener implements View.OnClickListener  {
	final SchedulePreviewActivity activity;
	
	OpenGalleryClickListener(SchedulePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, GalleryActivity.class);
		intent.putParcelableArrayListExtra("list", activity.images);
		// The tapped view's tag must hold an Integer index into images; that index is passed as
		// the selected position.
		intent.putExtra("selected", (Integer) v.getTag());
		activity.startActivity(intent);
		MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "查看图片");
	}
	
}
