/*
 * Runs startup alarm work off the main thread: it reports past alarms and schedules all alarms
 * through the coco scheduler, then starts missed alarms and the next alarm through the birthday
 * scheduler.
 */
package com.sollerix.coco;

import android.content.Context;
import android.os.AsyncTask;

import com.sollerix.coco.manager.AlarmScheduler;

class AppInitTask extends AsyncTask<Void, Void, Void> {
	final CocoApp app;
	final Context context;

	AppInitTask(CocoApp app, Context context) {
		this.app = app;
		this.context = context;
	}

	protected Void initInBackground(Void ... voids) {
		// Any exception is printed and swallowed, so a failure skips the remaining steps but does
		// not stop the task; the result is always null.
		try {
			AlarmScheduler scheduler = new AlarmScheduler(context);
			scheduler.reportPastAlarms();
			AlarmScheduler.scheduleAll(context);
			com.sollerix.birthday.logic.AlarmScheduler birthdayAlarmScheduler =
					com.sollerix.birthday.logic.AlarmScheduler.getInstance(context);
			birthdayAlarmScheduler.startMissedAlarms();
			birthdayAlarmScheduler.startNextAlarm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return initInBackground(params);
	}
}
