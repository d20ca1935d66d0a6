package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ChoiceClickListener implements android.content.DialogInterface.OnClickListener {
	final SchedulePreviewActivity activity;
	ChoiceClickListener(SchedulePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only records the tapped item index in selectedDeleteOption; nothing else changes.
		activity.selectedDeleteOption = which;
	}
}
