/*
 * Dialog button handler that finishes the category screen directly, so no result is set and the
 * pending selection is dropped.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class CategoryExitDialogListener implements DialogInterface.OnClickListener {
	final ScheduleCategoryActivity activity;

	CategoryExitDialogListener(ScheduleCategoryActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
