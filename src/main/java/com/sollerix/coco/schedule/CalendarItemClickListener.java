/*
 * Stores the tapped row's id as the picker's calendarId; the adapter supplies calendar ids as item
 * ids. It then passes the row's Calendar365 to showCalendar and redraws the list, so only the
 * matching row shows as selected.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.sollerix.android.calendar365.calendar.Calendar365;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {

	final ScheduleCalendarSelectionActivity activity;

	CalendarItemClickListener(ScheduleCalendarSelectionActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							   long id) {
		activity.calendarId = id;
		Calendar365 cal = (Calendar365) parent
				.getItemAtPosition(position);
		activity.showCalendar(cal);
		((CalendarSelectionAdapter) parent.getAdapter())
				.notifyDataSetChanged();
	}

};
