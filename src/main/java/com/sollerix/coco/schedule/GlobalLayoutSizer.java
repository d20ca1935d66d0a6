/*
 * One-shot layout listener that waits for the group to get a non-zero height. It then unregisters
 * itself and stores that height as both the activity's previous and max height.
 */
package com.sollerix.coco.schedule;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class GlobalLayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener {
	final GroupScheduleActivity activity;
	final ViewGroup group;

	GlobalLayoutSizer(GroupScheduleActivity activity, ViewGroup group) {
		this.activity = activity;
		this.group = group;
	}

	public void onGlobalLayout() {
		// Early passes report 0, so the listener stays registered until a real height arrives.
		if (this.group.getHeight() == 0)
			return;
		// The removal method was renamed at API 16, and the older one is used below it.
		if (Build.VERSION.SDK_INT < 16)
			this.group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			this.group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		this.activity.previousHeight = this.group.getHeight();
		this.activity.maxHeight = this.group.getHeight();
	}
}
