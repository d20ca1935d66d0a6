/*
 * Closes the ring-selection screen when its view is clicked, finishing the activity without
 * setting a result.
 */
package com.sollerix.coco;

import android.view.View;

class AlarmRingsCloseClick implements View.OnClickListener {
	final CalendarSetupAlarmRings alarmRings;

	AlarmRingsCloseClick(CalendarSetupAlarmRings alarmRings) {
		this.alarmRings = alarmRings;
	}

	public void onClick(View v) {
		alarmRings.finish();
	}
}
