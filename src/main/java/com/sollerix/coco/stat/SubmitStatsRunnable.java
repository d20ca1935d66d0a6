/*
 * Runs one stats submission on its own thread and sets StatReporter.uploaded when submitStats
 * reports success. The delayed retry checks that flag before submitting again.
 */
package com.sollerix.coco.stat;

import android.content.Context;

import com.sollerix.coco.g.LocationUpdatePrefs;

final class SubmitStatsRunnable implements Runnable {

	final Context context;
	final LocationUpdatePrefs location;

	SubmitStatsRunnable(Context context, LocationUpdatePrefs location) {
		this.context = context;
		this.location = location;
	}

	@Override
	public void run() {
		if (StatReporter.submitStats(context, location)) {
			StatReporter.uploaded = true;
		}
	}
}
