/*
 * Timer tick that queues a CountdownUpdater on the UI thread and then lowers the seconds-left
 * count, so the updater may read the already lowered value.
 */
package com.sollerix.coco;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final VerifyActivity activity;

	CountdownTask(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownUpdater(this));
		activity.secondsLeft--;
	}
}
