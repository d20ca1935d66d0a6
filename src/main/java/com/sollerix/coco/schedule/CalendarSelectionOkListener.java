/*
 * Confirms the calendar picker: returns the calendarId set by CalendarItemClickListener as the
 * extra "calendar_id" with RESULT_OK, then finishes.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CalendarSelectionOkListener implements View.OnClickListener {

	final ScheduleCalendarSelectionActivity activity;

	CalendarSelectionOkListener(ScheduleCalendarSelectionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("calendar_id", activity.calendarId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
};
