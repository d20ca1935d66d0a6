/*
 * Back button of the repeat screen. With no edits it finishes with RESULT_CANCELED. With edits it
 * first asks in a dialog whose exit button cancels and finishes, while its cancel button does
 * nothing.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleRepeatBackListener implements View.OnClickListener {
	final ScheduleRepeatActivity activity;

	ScheduleRepeatBackListener(ScheduleRepeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isChanged is set by the grid item click listener on the first tap.
		if (activity.isChanged) {
			new AlertDialogBuilder(activity)
					.setTitle(R.string.edit_des_cancellation)
					.setMessage("本次编辑的内容将不保存")
					.setPositiveButton("退出",
							new ScheduleRepeatExitDialogListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new ScheduleRepeatCancelDialogListener(this))
					.create().show();
		} else {
		    activity.setResult(Activity.RESULT_CANCELED);
		    activity.finish();
		}
	}
}
