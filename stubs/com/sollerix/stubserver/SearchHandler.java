package com.sollerix.stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the search area. It finds the
 * stored group calendars, and the schedules in them, whose title or description holds the key.
 * The "join" searches look only at calendars the signed-in user belongs to, the others at public
 * calendars. Results come ten a page, pages counted from 0.
 */
public class SearchHandler implements Area {
	static final int PAGE_SIZE = 10;

	@Override
	public void register(StubServer s) {
		s.route("/search/calendar.do", c -> calendars(c, false));
		s.route("/search/joinCalendar.do", c -> calendars(c, true));
		s.route("/search/schedule.do", c -> schedules(c, false));
		s.route("/search/joinSchedule.do", c -> schedules(c, true));
		s.route("/coco/searchGroupCalendar.do", this::groupCalendars);
	}

	private static boolean matches(JSONObject o, String key) {
		return o.optString("title").contains(key) || o.optString("description").contains(key);
	}

	private static List<JSONObject> searchable(Call c, boolean joined) {
		User me = joined ? c.user() : null;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject cal : c.store.calendars.values()) {
			long id = cal.optLong("id");
			if (joined ? c.store.access(id, me.id) >= 0 : cal.optBoolean("is_public")) {
				list.add(cal);
			}
		}
		return list;
	}

	/** {count, data[]} for one page of the matches. */
	private static JSONObject page(Call c, List<JSONObject> found) {
		int page = (int) c.longParam("page", 0);
		JSONArray data = new JSONArray();
		for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
			data.put(found.get(i));
		}
		JSONObject o = new JSONObject();
		Json.put(o, "count", found.size());
		Json.put(o, "data", data);
		return o;
	}

	private static JSONObject calendarEntry(Call c, JSONObject cal) {
		JSONObject e = new JSONObject();
		Json.put(e, "id", cal.optLong("id"));
		Json.put(e, "title", cal.optString("title"));
		Json.put(e, "description", cal.optString("description"));
		Json.put(e, "logo", cal.optString("logo"));
		Json.put(e, "user_count", c.store.members(cal.optLong("id")).size());
		User creator = c.store.user(cal.optLong("creator"));
		Json.put(e, "creator", creator == null ? "" : creator.displayName());
		return e;
	}

	private JSONObject calendars(Call c, boolean joined) {
		String key = c.required("key");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject cal : searchable(c, joined)) {
			if (matches(cal, key)) {
				found.add(calendarEntry(c, cal));
			}
		}
		return Json.put(Json.ok(), "calendars", page(c, found));
	}

	private JSONObject schedules(Call c, boolean joined) {
		String key = c.required("key");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject cal : searchable(c, joined)) {
			for (JSONObject s : c.store.schedules.values()) {
				if (s.optLong("cid", -1) == cal.optLong("id") && matches(s, key)) {
					JSONObject e = new JSONObject();
					Json.put(e, "id", s.optLong("id"));
					Json.put(e, "uuid", s.optString("uuid"));
					Json.put(e, "title", s.optString("title"));
					Json.put(e, "description", s.optString("description"));
					Json.put(e, "td", s.optString("td", ""));
					Json.put(e, "cid", cal.optLong("id"));
					Json.put(e, "calName", cal.optString("title"));
					found.add(e);
				}
			}
		}
		return Json.put(Json.ok(), "schedules", page(c, found));
	}

	/** The older calendar search: every public calendar that matches, as list[]. */
	private JSONObject groupCalendars(Call c) {
		String key = c.required("key");
		JSONArray list = new JSONArray();
		for (JSONObject cal : searchable(c, false)) {
			if (matches(cal, key)) {
				JSONObject e = calendarEntry(c, cal);
				Json.put(e, "desc", cal.optString("description"));
				Json.put(e, "is_public", true);
				Json.put(e, "sequence", cal.optLong("id"));
				list.put(e);
			}
		}
		return Json.put(Json.ok(), "list", list);
	}
}
