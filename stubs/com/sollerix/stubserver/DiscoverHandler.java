package com.sollerix.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the discover tab's page and the
 * more tab's app list. discover/list.do is a plain page for the web bridge (AliansBridge): its
 * heading opens the hot calendars screen through the bridge's startActivity, and it lists the
 * public calendars the Store holds with their member counts. launch/list answers the apps kept in
 * the table "launch" (each {app_name, content, app_icon, download_url}), none to start with.
 */
public class DiscoverHandler implements Area {
	static final String HOT = "com.sollerix.coco.groupcalendar.CalendarGroupHotActivity";

	@Override
	public void register(StubServer s) {
		s.route("/discover/list.do", this::discover);
		s.route("/launch/list", this::launch);
	}

	private String discover(Call c) {
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>发现</title></head><body>"
				+ "<h3><a href=\"javascript:AliansBridge.startActivity('" + HOT + "','')\">热门日历</a></h3><ul>");
		for (JSONObject cal : c.store.calendars.values()) {
			if (!cal.optBoolean("primary") && cal.optBoolean("is_public")) {
				page.append("<li>").append(escape(cal.optString("title"))).append(" · ")
						.append(c.store.members(cal.optLong("id")).size()).append("人</li>");
			}
		}
		return page.append("</ul></body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private JSONObject launch(Call c) {
		JSONArray list = new JSONArray();
		for (JSONObject app : c.store.table("launch").values()) {
			list.put(Json.copy(app));
		}
		JSONObject o = new JSONObject();
		Json.put(o, "flag", 1);
		Json.put(o, "count", list.length());
		return Json.put(o, "list", list);
	}
}
