/*
 * Fills source-link details into shared schedules in the background. Each shared schedule whose
 * uuid has a schedule link in LinkPrefs, and whose linked source has a positive calendar link,
 * gets the source uuid, calendar id and calendar name. That schedule is then saved through
 * ScheduleDao.
 */
package com.sollerix.android.calendar365.database;

import android.os.AsyncTask;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.g.LinkPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleSyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		LinkPrefs linkPref = new LinkPrefs(helper.context);
		ScheduleDao dao = new ScheduleDao(helper.context);
		List<Schedule> schedules = dao.getSharedSchedules();
		for (Schedule schedule : schedules) {
			// The source uuid is getScheduleLink(uuid); a calendar link of 0 or below leaves the
			// schedule untouched.
			if (linkPref.containsScheduleLink(schedule.getUuid())&&linkPref.getCalendarLink(linkPref.getScheduleLink(schedule.getUuid()))>0) {
				schedule.setShareCalendarId(linkPref.getCalendarLink(linkPref.getScheduleLink(schedule.getUuid())));
				schedule.setShareUuid(linkPref.getScheduleLink(schedule.getUuid()));
				JSONObject extend = new JSONObject();
				try {
					extend.put("sUUID", linkPref.getScheduleLink(schedule.getUuid()));
					extend.put("sCID", linkPref.getCalendarLink(linkPref.getScheduleLink(schedule.getUuid())));
					extend.put("sCalName", linkPref.getSrcLink(linkPref.getScheduleLink(schedule.getUuid())));
					// extend takes the form {"sUUID":...,"sCID":...,"sCalName":...}. A
					// JSONException skips saving only this schedule, although its share fields
					// were already set in memory.
					schedule.setExtend(extend.toString());
					dao.updateScheduleSyncState(schedule);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	final DatabaseHelper helper;

	ScheduleSyncTask(DatabaseHelper helper) {
		this.helper = helper;
	}

}
