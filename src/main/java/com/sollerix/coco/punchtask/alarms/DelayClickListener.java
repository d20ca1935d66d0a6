/*
 * Sends a tap on the delay button to the dialog's snooze, which may dismiss instead.
 */
package com.sollerix.coco.punchtask.alarms;

import android.view.View;

class DelayClickListener implements View.OnClickListener {
	final AlarmAlertDialog dialog;

	DelayClickListener(AlarmAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.snooze();
	}
}
