/*
 * Records one occurrence of an event off the main thread. The params must be a Context, an Integer
 * event and a String label in that order, as recordEventAsync passes them.
 */
package com.sollerix.coco.stat;

import android.content.Context;
import android.os.AsyncTask;

final class RecordEventTask extends AsyncTask<Object, Void, Void> {

	protected Void runRecordEvent(Object... params) {

		StatReporter.recordEvent((Context) params[0],
				((Integer) params[1]).intValue(), (String) params[2], 1);
		return null;
	}

	@Override
	protected Void doInBackground(Object[] params) {
		return runRecordEvent(params);
	}

}
