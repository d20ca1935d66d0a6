package com.sollerix.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): calendars and schedules as the
 * start chain reads them: the subscribed calendars' details (getCalendarWithExtendByIDs) and
 * following a schedule of another calendar (followV2). Calendars and schedules are those in the
 * Store (each account's primary calendar, and what the group and schedule routes store).
 */
public class CalendarHandler implements Area {
	@Override
	public void register(StubServer s) {
		s.route("/coco/getCalendarWithExtendByIDs.do", this::calendarsByIds);
		s.route("/schedule/followV2.do", this::follow);
	}

	/** A JSON array (no state: the app reads the array itself) of {calendar, extend} per known id. */
	private JSONArray calendarsByIds(Call c) throws JSONException {
		User me = c.userOrNull();
		JSONArray ids = new JSONArray(c.param("calendarIdList", "[]"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject stored = c.store.calendars.get(ids.optLong(i));
			if (stored == null) {
				continue;
			}
			JSONObject calendar = Json.copy(stored);
			JSONObject extend = calendar.optJSONObject("extend");
			calendar.remove("extend");
			Json.put(calendar, "access_type", me == null ? -1 : c.store.access(stored.optLong("id"), me.id));
			Json.put(calendar, "can_comment", stored.optBoolean("can_comment", true));
			JSONObject o = new JSONObject();
			Json.put(o, "calendar", calendar);
			Json.put(o, "extend", extend == null ? new JSONObject() : extend);
			list.put(o);
		}
		return list;
	}

	/**
	 * Follows schedule uuid of calendar cid: the app gets the schedule (and its alarms) to copy,
	 * or "own" when it is the user's own schedule.
	 */
	private JSONObject follow(Call c) {
		User me = c.user();
		String uuid = c.required("uuid");
		JSONObject schedule = c.store.schedules.get(uuid);
		if (schedule == null || (schedule.has("cid") && schedule.optLong("cid") != c.longParam("cid", 0))) {
			return Json.fail("not-exists", "日程不存在");
		}
		if (schedule.optLong("ownerId", schedule.optLong("owner")) == me.id) {
			return Json.put(Json.state("own"), "uuid", uuid);
		}
		c.store.followers(uuid).add(me.id);
		JSONObject copy = Json.copy(schedule);
		JSONArray alarms = copy.optJSONArray("alarms");
		copy.remove("alarms");
		JSONObject o = Json.ok();
		Json.put(o, "schedule", copy);
		Json.put(o, "alarms", alarms == null ? new JSONArray() : alarms);
		return o;
	}
}
