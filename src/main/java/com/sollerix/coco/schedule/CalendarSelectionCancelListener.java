/*
 * Finishes the calendar picker with RESULT_CANCELED and no result Intent, discarding any
 * calendarId chosen on screen.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

class CalendarSelectionCancelListener implements View.OnClickListener {

	final ScheduleCalendarSelectionActivity activity;

	CalendarSelectionCancelListener(ScheduleCalendarSelectionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

};
