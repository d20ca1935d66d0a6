/*
 * Ends the alarm's screen wake and sound once its delay expires; the dialog stays open until the
 * user acts.
 */
package com.sollerix.coco.punchtask.alarms;

class AlarmTimeoutTask implements Runnable {
	final AlarmAlertDialog dialog;
	
    AlarmTimeoutTask(AlarmAlertDialog dialog) {
    	this.dialog = dialog;
    }

	@Override
	public void run() {
		if (dialog.wakeLock != null)
			dialog.wakeLock.release();
		if (dialog.alarmPlayer != null)
			dialog.alarmPlayer.stop();
	}
}
