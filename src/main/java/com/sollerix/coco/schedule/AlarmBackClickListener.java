/*
 * Handles the alarm screen's back control. If the activity's edited flag is set, it shows a dialog
 * whose buttons run AlarmDiscardConfirmListener and AlarmDiscardCancelListener. Otherwise it ends
 * the activity at once with RESULT_CANCELED.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class AlarmBackClickListener implements View.OnClickListener {

	final ScheduleAlarmActivity activity;

	AlarmBackClickListener(ScheduleAlarmActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.edited) {
			new AlertDialogBuilder(activity)
					.setTitle(com.sollerix.coco.R.string.edit_des_cancellation)
					.setMessage("本次编辑的内容将不保存")
					.setPositiveButton("退出",
							new AlarmDiscardConfirmListener(this))
					.setNegativeButton(com.sollerix.coco.R.string.alert_dialog_cancel,
							new AlarmDiscardCancelListener(this)).create()
					.show();
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

};
