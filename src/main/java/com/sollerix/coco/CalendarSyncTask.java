/*
 * Raw AsyncTask that shows the week notification for the calendar setup activity in the
 * background; the pre-execute and result hooks do nothing.
 */
package com.sollerix.coco;

import android.os.AsyncTask;

import com.sollerix.coco.notification.CalendarNotifier;

class CalendarSyncTask extends AsyncTask {
	final CalendarSetup activity;

	CalendarSyncTask(CalendarSetup activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() { }

	protected Boolean loadInBackground(Void ... voids) {
		CalendarNotifier.showWeekNotification(activity);
		return true;
	}

	protected void onSyncResult(Boolean ret) { }

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only when callers pass a Void array, as execute(new Void[0]) does.
		return loadInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncResult((Boolean) result);
	}
}
