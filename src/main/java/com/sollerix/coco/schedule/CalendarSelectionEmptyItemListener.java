/*
 * Item-click listener for the calendar picker with an empty body. Taps it receives change no
 * selection, result or view.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

class CalendarSelectionEmptyItemListener implements AdapterView.OnItemClickListener {

	final ScheduleCalendarSelectionActivity activity;

	CalendarSelectionEmptyItemListener(ScheduleCalendarSelectionActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
};
