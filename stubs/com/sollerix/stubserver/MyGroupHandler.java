package com.sollerix.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the shared calendars tab. It
 * lists the shared calendars the user belongs to (subscribeCalendars) and tells which of them
 * changed since the times the app last saw them (groupCalendarsModify), from the Store's calendars
 * and members.
 */
public class MyGroupHandler implements Area {
	@Override
	public void register(StubServer s) {
		s.route("/group/subscribeCalendars.do", this::subscribed);
		s.route("/calendar/groupCalendarsModify.do", this::modified);
	}

	/** {"state":"ok","calendars":[{calendar_id,title,logo,description,count}]}: not the primary ones. */
	private JSONObject subscribed(Call c) {
		User me = c.user();
		JSONArray list = new JSONArray();
		for (JSONObject cal : c.store.calendars.values()) {
			long id = cal.optLong("id");
			if (cal.optBoolean("primary") || c.store.access(id, me.id) < 0) {
				continue;
			}
			JSONObject o = new JSONObject();
			Json.put(o, "calendar_id", String.valueOf(id));
			Json.put(o, "title", cal.optString("title"));
			Json.put(o, "logo", cal.optString("logo"));
			Json.put(o, "description", cal.optString("description"));
			Json.put(o, "count", c.store.members(id).size());
			list.put(o);
		}
		return Json.put(Json.ok(), "calendars", list);
	}

	/**
	 * cids "a,b," and ts "t1,t2," are parallel: each calendar is "modified" when it changed after
	 * its time. groupRedTs is the server's time now, which the app keeps for its next poll.
	 */
	private JSONObject modified(Call c) {
		c.user();
		String[] cids = c.param("cids", "").split(",");
		String[] ts = c.param("ts", "").split(",");
		JSONArray datas = new JSONArray();
		for (int i = 0; i < cids.length; i++) {
			if (cids[i].trim().length() == 0) {
				continue;
			}
			long id = Long.parseLong(cids[i].trim());
			long seen = i < ts.length && ts[i].trim().length() > 0 ? Long.parseLong(ts[i].trim()) : 0;
			JSONObject cal = c.store.calendars.get(id);
			JSONObject o = new JSONObject();
			Json.put(o, "calendar_id", id);
			Json.put(o, "modified", cal != null && cal.optLong("modified") > seen);
			datas.put(o);
		}
		JSONObject o = Json.put(Json.ok(), "datas", datas);
		return Json.put(o, "groupRedTs", c.store.now());
	}
}
