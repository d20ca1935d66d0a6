/*
 * Loads one day's group schedules off the main thread for DayCache. doInBackground performs the
 * HTTP request, and onPostExecute passes the body to handleResponse, so parsing, the callback and
 * the cache write all happen on the main thread. Successful results, including empty ones, are
 * stored in the owning DayCache under the key that loadDay built. Failures report code 1 with null
 * and are not cached, so the next loadDay for that day tries the network again.
 */
package com.sollerix.coco.groupcalendar.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.groupcalendar.DayGroup;
import com.sollerix.coco.groupcalendar.GroupAllScheduleList;
import com.sollerix.coco.groupcalendar.entities.DayEntry;
import com.sollerix.coco.groupcalendar.entities.DayListResponse;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class DayLoadTask extends AsyncTask<String, String, String> {

	final DayCache manager;
	final long cid;
	final String date;
	final Context context;
	final DayCallback listener;
	final Calendar calendar;
	final String cacheKey;

	DayLoadTask(DayCache manager, long cid, String date, Context context,
			DayCallback listener, Calendar calendar, String cacheKey) {
		this.manager = manager;
		this.cid = cid;
		this.date = date;
		this.context = context;
		this.listener = listener;
		this.calendar = calendar;
		this.cacheKey = cacheKey;
	}

	/**
	 * The task parameters in ss are ignored; the query is built from the cid and the preformatted
	 * date string stored at construction.
	 */
	protected String fetchDay(String[] ss) {
		String url = "http://calendar.example/schedule/listGroupScheduleByDay.do"
				+ "?cid="
				+ String.valueOf(cid)
				+ "&date=" + date;

		return HttpRequestUtil.httpGet(context, url);
	}

	protected void handleResponse(String result) {
		super.onPostExecute(result);
		// A result for which v.a holds is reported as code 1 and nothing is cached.
		if (v.a(result)) {
			listener.onResult(1, null, calendar);
		} else {
			DayListResponse response = DayListResponse.parseCalendarList(context, result,
					false);
			if (response != null) {
				if (response != null && response.getDateGroups() != null) {
					// An empty date-group list is cached as an empty list, so repeated requests
					// for that day skip the network.
					if (response.getDateGroups().size() <= 0) {
						ArrayList<EventItem> groups = new ArrayList<>();
						listener.onResult(0, groups, calendar);
						manager.cache.put(cacheKey, groups);
						return;
					} else {
						// Only the first entry that has at least one item is converted and
						// returned; entries without items are skipped and later ones are never
						// read. For groups A (no items), B (two items), C, the result is B's two
						// converted schedules.
						for (int i = 0; i < response.getDateGroups().size(); i++) {
							DayEntry entry = response.getDateGroups().get(i);
							DayGroup group = new DayGroup();
							Calendar groupDate = Calendar.getInstance();
							groupDate.setTime(entry.getDate());
							group.date = groupDate;
							List<Schedule> schedules = new ArrayList<>();
							if (entry != null && entry.getItems() != null
									&& entry.getItems().size() > 0) {
								for (int j = 0; j < entry.getItems().size(); j++) {
									schedules.add(entry.getItems().get(j).schedule);
								}
								group.schedules = GroupAllScheduleList
										.convertSchedules(context, schedules,
												groupDate);
								listener.onResult(0, group.schedules, calendar);
								manager.cache.put(cacheKey, group.schedules);
								return;
							}
						}
						// No entry had items, so the day is treated as empty and cached as such.
						ArrayList<EventItem> groups = new ArrayList<>();
						listener.onResult(0, groups, calendar);
						manager.cache.put(cacheKey, groups);
						return;
					}
				}
			}
			// Reached when parsing yields null or no date-group list.
			listener.onResult(1, null, calendar);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchDay(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
