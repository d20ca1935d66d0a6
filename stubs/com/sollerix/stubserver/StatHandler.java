package com.sollerix.stubserver;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): reports the app sends and
 * only needs taken: daily usage stats (stat.do), ad bundle install feedback
 * (softbundle_feedback.do) and the request to sync the account's Google calendar
 * (syncGoogleAsync.do). Each is kept in the Store.
 */
public class StatHandler implements Area {
	@Override
	public void register(StubServer s) {
		s.route("/coco/stat.do", this::stat);
		s.route("/coop/softbundle_feedback.do", this::feedback);
		s.route("/syncGoogleAsync.do", this::syncGoogle);
	}

	private JSONObject stat(Call c) {
		JSONObject report = new JSONObject();
		Json.put(report, "data", Json.parse(c.required("data")));
		Json.put(report, "events", c.param("events", "[]"));
		User me = c.userOrNull();
		Json.put(report, "userid", me == null ? 0 : me.id);
		c.store.stats.add(report);
		return Json.ok();
	}

	private JSONObject feedback(Call c) {
		JSONObject report = new JSONObject();
		Json.put(report, "pm", c.param("pm", ""));
		Json.put(report, "channel", c.param("channel", ""));
		Json.put(report, "package_name", c.required("package_name"));
		c.store.feedback.add(report);
		return Json.ok();
	}

	private JSONObject syncGoogle(Call c) {
		User u = c.store.user(c.longParam("userid", 0));
		if (u == null) {
			return Json.fail("nouser", "用户不存在");
		}
		c.store.googleSyncs.add(u.id);
		return Json.ok();
	}
}
