/*
 * Handles saving on the alarm screen. It returns the activity's alarms array to the caller under
 * the extra "alarms" with RESULT_OK, then finishes the activity.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AlarmSaveClickListener implements View.OnClickListener {

	final ScheduleAlarmActivity activity;

	AlarmSaveClickListener(ScheduleAlarmActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("alarms", activity.alarms);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

};
