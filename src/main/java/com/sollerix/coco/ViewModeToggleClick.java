/*
 * Switches the calendar setup's first-day value between its two settings, saves it, then redraws
 * the week-day header with updateWeekDayView.
 */
package com.sollerix.coco;

import android.view.View;

class ViewModeToggleClick implements View.OnClickListener {
	final CalendarSetup activity;

	ViewModeToggleClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// flips between 0 and 1
		int firstDay = 1 - activity.getFirstDay();
		activity.saveFirstDay(firstDay);
		activity.updateWeekDayView();
	}
}
