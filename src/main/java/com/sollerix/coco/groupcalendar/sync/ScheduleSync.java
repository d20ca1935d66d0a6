/*
 * Pulls group calendar schedules from the server into the local schedule store that ScheduleDao
 * provides. syncSchedules posts one JSON query per calendar (cid, ts, startDate, endDate), plus a
 * cacheKey when paging, then applies each returned schedule: sync state "d" deletes it by uuid,
 * anything else is tagged and inserted or updated by uuid with its alarms replaced. The return
 * value drives the loop in GroupSync.syncAllCalendars: a cacheKey when more pages follow, "ok"
 * after each calendar's window and timestamp are saved, or "error". getCalendarIds and
 * getGroupSchedules read the calendar id list kept in SyncPrefs.
 */
package com.sollerix.coco.groupcalendar.sync;

import android.content.Context;
import android.content.Intent;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleSync extends ScheduleDao {

	SyncPrefs prefs;

	public ScheduleSync(Context context) {
		super(context);
		this.context = context;
		prefs = new SyncPrefs(context);
	}

	private Context context;

	/**
	 * The saved window and timestamp become this calendar's query values on the next
	 * syncAllCalendars run.
	 */
	private void saveSyncInfo(int start, int end, long ts, String cid) {
		prefs.setStart(cid, start);
		prefs.setEnd(cid, end);
		prefs.setTs(cid, ts);
	}

	private String getCalendarName(String cid) {
		return prefs.getName(cid);
	}

	public String syncSchedules(String cacheKey, List<String> cids,
			List<String> startDates, List<String> endDates, List<String> timestamps) {
		List<NameValuePair> postData = new ArrayList<>();
		JSONArray queryArray = new JSONArray();
		// The four lists are read in parallel and must each be at least as long as cids; a
		// JSONException drops only that calendar's query.
		for (int i = 0; i < cids.size(); i++) {
			JSONObject query = new JSONObject();
			try {
				query.put("cid", cids.get(i));
				query.put("ts", timestamps.get(i));
				query.put("startDate", startDates.get(i));
				query.put("endDate", endDates.get(i));
				queryArray.put(queryArray.length(), query);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtil.printConsole("The sync data:" + queryArray.toString());
		postData.add(new NameValuePair("data", queryArray.toString()));

		if (cacheKey != null) {
			postData.add(new NameValuePair("cacheKey", cacheKey));
		}

		String result = HttpRequestUtil.httpPostAuth(context,
				"http://calendar.example/schedule/syncDataV2.do", postData);
		// A failed request returns "error", which ends the paging loop.
		if (v.a(result))
			return "error";
		else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("state").equals("ok")) {
					// Set once this page carries any schedule; only a page that returns "ok"
					// broadcasts, and only when that page itself had schedules.
					boolean isChanged = false;
					JSONArray scheduleList = jsonObject.getJSONArray("list");
					ScheduleAlarmHelper alarmHelper = new ScheduleAlarmHelper();
					for (int i = 0; i < scheduleList.length(); i++) {
						isChanged = true;
						JSONObject scheduleWithAlarms = scheduleList
								.getJSONObject(i);
						JSONObject scheduleJson = scheduleWithAlarms
								.getJSONObject("schedule");
						Schedule schedule = new Schedule(scheduleJson);
						if ("d".equalsIgnoreCase(schedule.getSyncState())) {
							deleteScheduleByUuid(scheduleJson.getString("uuid"));
						} else {
							// Existing extend JSON keeps its fields and gains the uuid, calendar
							// id and calendar name; extend text that is not a JSON object throws
							// and makes the whole page return "error".
							JSONObject json = schedule.getExtend() == null ? null
									: new JSONObject(schedule.getExtend());
							if (json == null)
								json = new JSONObject();
							json.put("sUUID", schedule.getUuid());
							json.put("sCID", schedule.getCalendarId());
							json.put("sCalName",
									getCalendarName(String.valueOf(schedule
											.getCalendarId())));
							schedule.setExtend(json.toString());
							schedule.setAccessType(92);
							schedule.setSyncState("");
							// Matching by uuid decides between inserting a new row and updating
							// the existing one.
							Schedule oldSchedule = getScheduleByUuid(schedule
									.getUuid());
							if (oldSchedule == null) {
								long scheduleId = insertSchedule(schedule);
								// Alarms are added only after a successful insert, with the new id
								// set first so they attach to that row.
								if (scheduleId > 0) {
									schedule.setScheduleId(scheduleId);
									List<Integer> alarmlist = new ArrayList<>();
									if (scheduleWithAlarms.has("alarms")) {
										JSONArray alarms = scheduleWithAlarms
												.getJSONArray("alarms");
										for (int j = 0; j < alarms.length(); j++) {
											alarmlist.add(alarms.getInt(j));
										}
									}
									alarmHelper.addAlarms(context, alarmlist,
											schedule);
								}
							} else {
								schedule.setScheduleId(oldSchedule
										.getScheduleId());
								int updated = updateSchedule(schedule);
								if (updated > 0) {
									// Old alarms are removed before the server's list is added, so
									// updates never stack alarms; a response without "alarms"
									// passes an empty list.
									alarmHelper.deleteAlarmsBySchedule(context,
											schedule.getScheduleId());

									List<Integer> alarmlist = new ArrayList<>();
									if (scheduleWithAlarms.has("alarms")) {
										JSONArray alarms = scheduleWithAlarms
												.getJSONArray("alarms");
										for (int j = 0; j < alarms.length(); j++) {
											alarmlist.add(alarms.getInt(j));
										}
									}
									alarmHelper.addAlarms(context, alarmlist,
											schedule);
								}
							}
						}
					}
					// cacheKey is checked first, so a page that also carries ts still counts as
					// unfinished and its calendar dates are not saved.
					if (jsonObject.has("cacheKey"))
						return jsonObject.getString("cacheKey");
					else if (jsonObject.has("ts")) {
						// One timestamp from the response is saved for every calendar listed in
						// calDateList.
						long currentTs = jsonObject.optLong("ts");
						if (jsonObject.has("calDateList")) {
							JSONArray calDateList = jsonObject
									.getJSONArray("calDateList");
							for (int j = 0; j < calDateList.length(); j++) {
								JSONObject calDate = calDateList.getJSONObject(j);
								if(calDate.has("cid")){
									// When called from SyncTask, syncing is true, so this
									// deleteCalendar only queues the cid as pending false and
									// removes its prefs, leaving row deletion to onPostExecute.
									if(calDate.has("access") && calDate.optInt("access", 1) == 0){
										GroupSync.getInstance().deleteCalendar(context, String.valueOf(calDate.getLong("cid")));
									}else{
										saveSyncInfo(calDate.optInt("startDate"), calDate.optInt("endDate"), currentTs, String.valueOf(calDate.getLong("cid")));
									}
								}
							}
						}
						if (isChanged) {
							context.sendBroadcast(new Intent(
									"coco.action.schedule.update"));
						}
						return "ok";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Also reached when state is not "ok", or when the response has neither cacheKey nor
			// ts.
			return "error";
		}
	}

	/**
	 * Joins the ids into a string such as "5,9," and cuts the last character, giving "5,9" for the
	 * multi-calendar query.
	 */
	public List<Schedule> getGroupSchedules(Date date) {
		String cids = "";
		for(String cid : getCalendarIds()){
			cids += (cid + ",");
		}
		if(v.a(cids))
			return new ArrayList<>();
		else return getSchedulesForDayOfCalendars(date, cids.substring(0, cids.length() - 1));
	}

	/**
	 * resolver and scheduleUri come from ScheduleDao; the resolver is fetched lazily and the
	 * deleted row count is returned.
	 */
	public int deleteScheduleByUuid(String uuid) {
		if (resolver == null)
			this.resolver = context.getContentResolver();

		return resolver.delete(scheduleUri, "uuid = ?", new String[] { uuid });
	}
	
	/**
	 * The stored list ends with a comma, and split drops trailing empty strings, so "3,8," yields
	 * ["3", "8"]; entries for which v.a holds are skipped.
	 */
	public List<String> getCalendarIds(){
		String cidstr = prefs.getCalendarIds();
		String [] cids = cidstr.split(",");
		List<String> result = new ArrayList<>();
		for(int i = 0;i < cids.length; i ++){
			if(v.a(cids[i]))
				continue;
			result.add(cids[i]);
		}
		return result;
	}

}
