/*
 * If the category screen has edits, this defers to the activity's confirmExit; otherwise it
 * finishes without setting a result.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class CategoryBackClickListener implements View.OnClickListener {
	final ScheduleCategoryActivity activity;

	CategoryBackClickListener(ScheduleCategoryActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.edited) {
			activity.confirmExit();
		} else {
			activity.finish();
		}
	}
};
