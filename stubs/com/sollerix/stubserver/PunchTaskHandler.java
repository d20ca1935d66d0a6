package com.sollerix.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the daily check-in tasks.
 * The task catalogue is the Store's "task_catalog" table (key = task id; fields id, title, des,
 * pic, url, alarm_doc, alarm = [{day:[0-6], time:"HH:mm"}], category, category_pic), put there by
 * whoever feeds the server. Each user's added tasks are kept in "user_tasks" (key userId:taskId;
 * fields user, id, alarm, created, check_date = [yyyyMMdd]) as sync.do stores them; the scores
 * are counted from those.
 */
public class PunchTaskHandler implements Area {
	public static final String CATALOG = "task_catalog";
	public static final String USER_TASKS = "user_tasks";

	@Override
	public void register(StubServer s) {
		s.route("/task/sync.do", this::sync);
		s.route("/task/all.do", this::all);
		s.route("/task/detail.do", this::detail);
		s.route("/task/score.do", this::score);
		s.route("/task/getShareInfo.do", this::shareInfo);
	}

	private static JSONObject catalog(Call c, long id) {
		JSONObject t = c.store.table(CATALOG).get(String.valueOf(id));
		return t == null ? new JSONObject() : t;
	}

	/**
	 * Takes the user's changes (data = {sync_date, data:[{id, sync_state, alarm, created,
	 * check_date}]}: "d" removes the task, any other state adds or updates it and adds its new
	 * check dates) and answers all the user's tasks, plus in "delete" the ids the client sent as
	 * synced that the server no longer holds.
	 */
	private JSONObject sync(Call c) throws JSONException {
		User u = c.user();
		Map<String, JSONObject> table = c.store.table(USER_TASKS);
		JSONObject request = new JSONObject(c.required("data"));
		JSONArray items = request.optJSONArray("data");
		JSONArray deleted = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject one = items.getJSONObject(i);
			long id = one.getLong("id");
			String key = u.id + ":" + id;
			String state = one.optString("sync_state", "");
			JSONObject task = table.get(key);
			if (state.equals("d")) {
				table.remove(key);
				continue;
			}
			if (task == null) {
				if (state.length() == 0) {
					deleted.put(id);
					continue;
				}
				task = new JSONObject();
				Json.put(task, "user", u.id);
				Json.put(task, "id", id);
				Json.put(task, "check_date", new JSONArray());
				table.put(key, task);
			}
			if (one.has("alarm")) {
				Json.put(task, "alarm", one.getJSONArray("alarm"));
			}
			if (one.has("created")) {
				Json.put(task, "created", one.getLong("created"));
			}
			JSONArray dates = task.getJSONArray("check_date");
			JSONArray sent = one.optJSONArray("check_date");
			for (int j = 0; sent != null && j < sent.length(); j++) {
				if (!contains(dates, sent.getInt(j))) {
					dates.put(sent.getInt(j));
				}
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject task : table.values()) {
			if (task.getLong("user") != u.id) {
				continue;
			}
			JSONObject info = catalog(c, task.getLong("id"));
			JSONObject one = new JSONObject();
			Json.put(one, "id", task.getLong("id"));
			Json.put(one, "title", info.optString("title", ""));
			Json.put(one, "des", info.optString("des", ""));
			Json.put(one, "pic", info.optString("pic", ""));
			Json.put(one, "alarm_doc", info.optString("alarm_doc", ""));
			JSONArray alarm = task.optJSONArray("alarm");
			Json.put(one, "alarm", (alarm != null ? alarm : info.optJSONArray("alarm") != null
					? info.optJSONArray("alarm") : new JSONArray()).toString());
			Json.put(one, "check_date", new JSONArray(task.getJSONArray("check_date").toString()));
			data.put(one);
		}
		JSONObject o = Json.ok();
		Json.put(o, "delete", deleted);
		Json.put(o, "data", data);
		return o;
	}

	private static boolean contains(JSONArray a, int v) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getInt(i) == v) {
				return true;
			}
		}
		return false;
	}

	/** The catalogue by category: data = [{category_name, category_pic, tasks:[{id,title,des,url}]}]. */
	private JSONObject all(Call c) throws JSONException {
		Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
		for (JSONObject t : c.store.table(CATALOG).values()) {
			String name = t.optString("category", "");
			JSONObject category = categories.get(name);
			if (category == null) {
				category = new JSONObject();
				Json.put(category, "category_name", name);
				Json.put(category, "category_pic", t.optString("category_pic", ""));
				Json.put(category, "tasks", new JSONArray());
				categories.put(name, category);
			}
			JSONObject one = new JSONObject();
			Json.put(one, "id", t.getLong("id"));
			Json.put(one, "title", t.optString("title", ""));
			Json.put(one, "des", t.optString("des", ""));
			Json.put(one, "url", t.optString("url", ""));
			category.getJSONArray("tasks").put(one);
		}
		JSONArray data = new JSONArray();
		for (JSONObject category : categories.values()) {
			data.put(category);
		}
		return Json.put(Json.ok(), "data", data.toString());
	}

	private JSONObject detail(Call c) {
		String id = c.required("id");
		JSONObject t = c.store.table(CATALOG).get(id);
		if (t == null) {
			return Json.fail("error", "没有这个任务");
		}
		JSONObject o = Json.ok();
		Json.put(o, "id", t.optLong("id"));
		Json.put(o, "title", t.optString("title", ""));
		Json.put(o, "des", t.optString("des", ""));
		Json.put(o, "pic", t.optString("pic", ""));
		Json.put(o, "alarm_doc", t.optString("alarm_doc", ""));
		JSONArray alarm = t.optJSONArray("alarm");
		Json.put(o, "alarm", (alarm == null ? new JSONArray() : alarm).toString());
		return o;
	}

	/**
	 * For each asked id: total_num = users who added the task, today_check_num = those who
	 * checked in today, average_insist_days = their check-in days on average.
	 */
	private JSONObject score(Call c) throws JSONException {
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		JSONArray scores = new JSONArray();
		for (String part : c.param("tasks", "").split(",")) {
			if (part.trim().length() == 0) {
				continue;
			}
			long id = Long.parseLong(part.trim());
			int users = 0, checkedToday = 0, days = 0;
			for (JSONObject task : c.store.table(USER_TASKS).values()) {
				if (task.getLong("id") != id) {
					continue;
				}
				JSONArray dates = task.getJSONArray("check_date");
				users++;
				days += dates.length();
				if (contains(dates, today)) {
					checkedToday++;
				}
			}
			JSONObject one = new JSONObject();
			Json.put(one, "id", id);
			Json.put(one, "total_num", users);
			Json.put(one, "today_check_num", checkedToday);
			Json.put(one, "average_insist_days", users == 0 ? 0 : days / users);
			scores.put(one);
		}
		return Json.put(Json.ok(), "scores", scores.toString());
	}

	private JSONObject shareInfo(Call c) {
		JSONObject t = catalog(c, c.longParam("id", 0));
		JSONObject o = Json.ok();
		Json.put(o, "link", "http://" + c.header("Host") + "/task/share.html");
		Json.put(o, "title", t.optString("title", ""));
		Json.put(o, "content", t.optString("des", ""));
		Json.put(o, "image", t.optString("pic", ""));
		return o;
	}
}
