package com.sollerix.stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the services behind the app's
 * plumbing. getCityInfo finds the located city (its name without 市/区/县/省) in the weather city
 * table that the server serves (WeatherHandler.city); traffic/list answers the restrictions kept
 * in the table "traffic" under the city code (the "data" object the app reads: {"yyyy-MM-dd":
 * {desc, number[]}}), which whoever feeds the server puts there; q.do tells the app what changed in its sync store since its last
 * poll; register.do keeps the push token of the device; the share info calls build the link,
 * title and text of an event or a schedule; signatureV2 hands out upload slots for schedule
 * pictures; getScheduleLastEditor names who saved a schedule last.
 */
public class PlumbingHandler implements Area {
	/** Minutes the app waits between two notify polls. */
	private static final int POLL_MINUTES = 30;

	@Override
	public void register(StubServer s) {
		s.route("/location/getCityInfo.do", this::cityInfo);
		s.route("/traffic/list.do", this::traffic);
		s.route("/q.do", this::notifyPoll);
		s.route("/device/android/coco/register.do", this::registerToken);
		s.route("/event/getShareContent.do", this::eventShare);
		s.route("/schedule/getShareUrl.do", this::scheduleShare);
		s.route("/schedule/signatureV2.do", this::signatures);
		s.route("/schedule/getScheduleLastEditor.do", this::lastEditor);
	}

	private static String bare(String name) {
		return name == null ? "" : name.replaceAll("[市区县省]$", "");
	}

	private JSONObject cityInfo(Call c) throws IOException {
		JSONObject location = WeatherHandler.city(c.store, bare(c.param("city", "")));
		return location == null ? Json.fail("nocity", "未找到城市") : Json.put(Json.ok(), "location", location);
	}

	private JSONObject traffic(Call c) {
		JSONObject data = c.store.table("traffic").get(c.required("citycode"));
		return Json.put(Json.ok(), "data", data == null ? new JSONObject() : Json.copy(data));
	}

	/** Changes since ts in the caller's sync store: schedule (bool) and u (birth, note). */
	private JSONObject notifyPoll(Call c) {
		User me = c.user();
		long ts = c.longParam("ts", 0);
		JSONArray u = new JSONArray();
		if (changedSince(c, me, "birthday", ts)) {
			u.put("birth");
		}
		if (changedSince(c, me, "note", ts)) {
			u.put("note");
		}
		JSONObject o = Json.ok();
		Json.put(o, "w", POLL_MINUTES);
		Json.put(o, "u", u);
		Json.put(o, "schedule", changedSince(c, me, "schedule", ts));
		return Json.put(o, "t", c.store.now());
	}

	private static boolean changedSince(Call c, User me, String source, long ts) {
		for (JSONObject record : c.store.table("syncml:" + me.id + ":" + source).values()) {
			if (record.optLong("changed") > ts) {
				return true;
			}
		}
		return false;
	}

	private JSONObject registerToken(Call c) {
		User me = c.userOrNull();
		JSONObject device = new JSONObject();
		Json.put(device, "userid", me == null ? 0 : me.id);
		Json.put(device, "w", c.param("w", ""));
		Json.put(device, "h", c.param("h", ""));
		Json.put(device, "registered", c.store.now());
		c.store.table("pushToken").put(c.required("token"), device);
		return Json.ok();
	}

	private JSONObject share(Call c, String url, String title, String desc) {
		JSONObject o = Json.ok();
		Json.put(o, "url", url);
		Json.put(o, "title", title);
		return Json.put(o, "desc", desc);
	}

	private JSONObject eventShare(Call c) {
		String id = c.required("id");
		JSONObject event = c.store.table("event").get(id);
		JSONObject schedule = event == null ? null : c.store.schedules.get(event.optString("uuid"));
		if (schedule == null) {
			return Json.fail("not-exists", "活动不存在");
		}
		return share(c, "http://" + c.header("Host") + "/event/view.do?id=" + id + "&from=" + c.param("target", "link"),
				schedule.optString("title"), schedule.optString("description"));
	}

	/** The schedule's own title when the server holds it, else the lines the app shows. */
	private JSONObject scheduleShare(Call c) {
		String uuid = c.required("scheduleUUID");
		JSONObject schedule = c.store.schedules.get(uuid);
		String title = schedule == null ? c.param("dateline1", "") : schedule.optString("title");
		return share(c, "http://" + c.header("Host") + "/schedule/view.do?cid=" + c.param("calendarID", "0") + "&uuid="
				+ uuid + "&from=" + c.param("target", "link"), title, c.param("dateline2", ""));
	}

	/** One upload slot for each name of the comma list filenames, signed as ScheduleHandler's. */
	private JSONObject signatures(Call c) {
		User me = c.user();
		JSONArray list = new JSONArray();
		for (String file : c.required("filenames").split(",")) {
			if (file.trim().length() == 0) {
				continue;
			}
			String name = me.id + "_" + c.store.randomKey().substring(0, 12) + ".jpg";
			JSONObject slot = new JSONObject();
			Json.put(slot, "policy", name);
			Json.put(slot, "signature", User.md5(name + me.id));
			Json.put(slot, "bucket", ScheduleHandler.BUCKET);
			Json.put(slot, "filename", file.trim());
			Json.put(slot, "x-gmkerl-quality", "80");
			list.put(slot);
		}
		return Json.put(Json.ok(), "signatures", list);
	}

	private JSONObject lastEditor(Call c) throws JSONException {
		JSONObject schedule = c.store.schedules.get(c.required("uuid"));
		if (schedule == null) {
			return Json.fail("not-exists", "日程不存在");
		}
		User editor = c.store.user(schedule.optLong("editor", schedule.optLong("owner")));
		String name = editor == null ? "" : (editor.nick != null && editor.nick.length() > 0 ? editor.nick : editor.username);
		return Json.put(Json.ok(), "lastEditor", name);
	}
}
