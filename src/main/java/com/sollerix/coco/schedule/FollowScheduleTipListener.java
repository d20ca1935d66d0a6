/*
 * Dismisses the follow-schedule guide tip: a click records the guide as dismissed in the guide
 * preferences under the key follow_schedule, then hides the tip layout at once.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.RelativeLayout;

import com.sollerix.coco.g.GuidePrefs;

class FollowScheduleTipListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;
	final GuidePrefs tipStore;
	final RelativeLayout tipLayout;

	FollowScheduleTipListener(FollowSchedulePreviewActivity activity,
			GuidePrefs tipStore, RelativeLayout tipLayout) {
		this.activity = activity;
		this.tipStore = tipStore;
		this.tipLayout = tipLayout;
	}
	public void onClick(View v) {
		tipStore.dismissGuide("follow_schedule");
		tipLayout.setVisibility(View.GONE);
	}
}
