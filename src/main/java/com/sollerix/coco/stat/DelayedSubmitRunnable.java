package com.sollerix.coco.stat;

import android.content.Context;

// Waits three minutes and submits again, without location, if the first submission did not succeed.
final class DelayedSubmitRunnable implements Runnable {

	final Context context;

	DelayedSubmitRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(180000);
		} catch (InterruptedException e) {
		}
		if (!StatReporter.uploaded) {
			StatReporter.submitStats(context, null);
		}
	}
}
