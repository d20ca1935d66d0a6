/*
 * Opens the punch card screen for one task when its text is tapped, first turning off the keyguard
 * so the screen appears without unlocking.
 */
package com.sollerix.coco.punchtask.alarms;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.punchtask.PunchCardResultActivity;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.TaskItem;

class OpenPunchClickListener implements View.OnClickListener {
	final AlarmAlertDialog dialog;
	final TaskItem item;

	OpenPunchClickListener(AlarmAlertDialog dialog, TaskItem item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The lock is kept on the dialog so that its onDestroy can re-enable the keyguard.
		dialog.keyguardLock = dialog.keyguardManager.newKeyguardLock("");
		dialog.keyguardLock.disableKeyguard();
		Intent intent;
		intent = new Intent(dialog, PunchCardResultActivity.class);
		// The task is identified to the punch screen by its id under PunchTaskManager.KEY_ID.
		intent.putExtra( PunchTaskManager.KEY_ID, item.getId());
		dialog.startActivity(intent);
	}
}
