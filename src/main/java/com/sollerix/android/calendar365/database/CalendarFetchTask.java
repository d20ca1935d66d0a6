/*
 * Refreshes stored details of read-only, non-Google calendars from the server in the background.
 * doInBackground collects their ids from the local database, and fetchCalendars posts those ids
 * with the screen size and parses the JSON array reply. While parsing, fetchCalendars stores each
 * calendar's can_comment flag. The parsed calendars are then written back through ScheduleDao,
 * with the helper's Context serving both the DAO and the request.
 */
package com.sollerix.android.calendar365.database;

import android.os.AsyncTask;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.CocoApp;
import com.sollerix.coco.utils.CommentPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CalendarFetchTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		ScheduleDao dao = new ScheduleDao(helper.context);
		List<Calendar365> calendars = dao.getAllCalendars();
		JSONArray idArray = new JSONArray();
		for (Calendar365 c : calendars) {
			// Only calendars that are neither writable nor Google join the request, sent as a JSON
			// array string such as [12,34]; when none match, the request still goes out with [].
			if (!c.isWritable() && !c.isGoogle()) {
				idArray.put(c.getId());
			}
		}
		calendars = fetchCalendars(idArray.toString());
		for (Calendar365 c : calendars) {
			// Calendars for which v.a returns true on their logo are not written back and keep
			// their local row.
			if (!v.a(c.getLogo())) {
				dao.updateCalendarQuietly(c);
			}
		}
		return null;
	}

	private List<Calendar365> fetchCalendars(String idStr) {
		List<Calendar365> list = new ArrayList<Calendar365>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("calendarIdList", idStr));
		params.add(new NameValuePair("w", CocoApp.screenWidth + ""));
		params.add(new NameValuePair("h", CocoApp.screenHeight + ""));
		String result = HttpRequestUtil.httpPostAuth(helper.context,
				"http://api.calendar.example/coco/getCalendarWithExtendByIDs.do", params);
		LogUtil.printConsole("The fetch calendar response = " + result);

		// A null or empty reply gives an empty list, so nothing is updated; a JSONException ends
		// parsing but keeps the calendars already added.
		if (result != null && !result.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					Calendar365 calendar = Calendar365.parse(jsonArray
							.getJSONObject(i).toString());
					// Elements that Calendar365.parse cannot turn into a calendar are skipped, and
					// no can_comment flag is stored for them.
					if (calendar != null) {
						list.add(calendar);
						JSONObject calObj = jsonArray.getJSONObject(i);
						if (calObj.has("calendar")) {
							if (calObj.getJSONObject("calendar")
									.has("can_comment")) {
								CommentPrefs
										.setCommentFlag(
												helper.context,
												calendar.getId(),
												calObj.getJSONObject("calendar")
														.getBoolean(
																"can_comment"));
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	final DatabaseHelper helper;

	CalendarFetchTask(DatabaseHelper helper) {
		this.helper = helper;
	}

}
