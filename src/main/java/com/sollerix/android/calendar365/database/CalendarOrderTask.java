/*
 * Deletes in the background every public or other calendar that is not a Google calendar,
 * gathering ids from both DAO queries and removing them in one deleteCalendars call.
 */
package com.sollerix.android.calendar365.database;

import android.os.AsyncTask;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

class CalendarOrderTask extends AsyncTask<Void, Void, Void> {

	// 删除公共日历和其他日历中除 Google 日历以外的日历
	@Override
	protected Void doInBackground(Void... params) {
		ScheduleDao dao = new ScheduleDao(helper.context);
		List<Long> deleteIds = new ArrayList<Long>();
		List<Calendar365> calendars = dao.getPublicCalendars();
		for (Calendar365 calendar : calendars) {
			if (!calendar.isGoogle()) {
				deleteIds.add(calendar.getId());
			}
		}
		calendars = dao.getOtherCalendars();
		for (Calendar365 calendar : calendars) {
			if (!calendar.isGoogle()) {
				deleteIds.add(calendar.getId());
			}
		}
		// An id returned by both queries appears twice in this list.
		dao.deleteCalendars(deleteIds);
		return null;
	}

	final DatabaseHelper helper;

	CalendarOrderTask(DatabaseHelper helper) {
		this.helper = helper;
	}

}
