/*
 * Back button of the URL screen. With unchanged text it finishes directly. After edits it asks in
 * a dialog whose exit button finishes, while its cancel button does nothing.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleUrlBackListener implements View.OnClickListener {
	final ScheduleUrlActivity activity;

	ScheduleUrlBackListener(ScheduleUrlActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Hiding the keyboard first covers both paths, the dialog and the direct close.
		activity.hideKeyboard();
		if (activity.textChanged) {
			new AlertDialogBuilder(activity)
					.setTitle(R.string.edit_des_cancellation)
					.setMessage("本次编辑的内容将不保存")
					.setPositiveButton("退出",
							new ScheduleUrlExitDialogListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new ScheduleUrlCancelDialogListener(this))
					.create().show();
		} else {
			activity.finish();
		}
	}
}
