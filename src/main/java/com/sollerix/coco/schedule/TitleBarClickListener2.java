/*
 * Title bar click handler where only the left button reacts, closing the activity; taps on other
 * view ids are ignored.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.sollerix.coco.R;

class TitleBarClickListener2 implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	TitleBarClickListener2(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
