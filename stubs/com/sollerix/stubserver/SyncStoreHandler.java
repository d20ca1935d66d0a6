package com.sollerix.stubserver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the sync store that the SyncML
 * engine's stand-in (com.funambol.a.a.b) syncs the schedules, notes and birthdays with. Each user
 * has one table per source (schedule, note, birthday) of items by key: the content (Base64), its
 * type, a deleted mark and the server anchor (a Store.now() stamp) of its last change.
 *
 * <p>POST /syncml/sync.do, source and payload = {"anchor", "slow", "items": [{"key", "cmd", "type",
 * "data"}]}: stores the items sent (Add and Replace write the item, Delete marks it deleted) and
 * answers {"state": "ok", "anchor": new anchor, "statuses": [{"key", "cmd", "status"}], "items":
 * the changes since the anchor that this request did not send, or every kept item in a slow sync}.
 */
public class SyncStoreHandler implements Area {
	@Override
	public void register(StubServer s) {
		s.route("/syncml/sync.do", this::sync);
	}

	private JSONObject sync(Call c) throws JSONException {
		User me = c.user();
		String source = c.required("source");
		JSONObject payload = Json.parse(c.required("payload"));
		Map<String, JSONObject> table = c.store.table("syncml:" + me.id + ":" + source);
		long anchor = payload.optLong("anchor", 0);
		boolean slow = payload.optBoolean("slow");

		JSONArray statuses = new JSONArray();
		Set<String> sent = new HashSet<String>();
		JSONArray items = payload.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String key = item.getString("key");
			String cmd = item.optString("cmd", "Add");
			JSONObject stored = table.get(key);
			boolean kept = stored != null && !stored.optBoolean("deleted");
			int status;
			if ("Delete".equals(cmd)) {
				status = kept ? 200 : 211;
				if (kept) {
					stored.put("deleted", true);
					stored.put("changed", c.store.now());
				}
			} else {
				status = kept ? 200 : 201;
				JSONObject record = new JSONObject();
				record.put("type", item.optString("type", "text/protobuf"));
				record.put("data", item.optString("data", ""));
				long now = c.store.now();
				record.put("created", kept ? stored.optLong("created") : now);
				record.put("changed", now);
				table.put(key, record);
			}
			sent.add(key);
			JSONObject st = new JSONObject();
			st.put("key", key);
			st.put("cmd", cmd);
			st.put("status", status);
			statuses.put(st);
		}

		JSONArray changes = new JSONArray();
		for (Map.Entry<String, JSONObject> e : table.entrySet()) {
			JSONObject record = e.getValue();
			boolean deleted = record.optBoolean("deleted");
			if (sent.contains(e.getKey()) || (slow ? deleted : record.optLong("changed") <= anchor)) {
				continue;
			}
			JSONObject change = new JSONObject();
			change.put("key", e.getKey());
			change.put("cmd", deleted ? "Delete" : slow || record.optLong("created") > anchor ? "Add" : "Replace");
			if (!deleted) {
				change.put("type", record.optString("type"));
				change.put("data", record.optString("data"));
			}
			changes.put(change);
		}

		JSONObject answer = Json.ok();
		answer.put("anchor", c.store.now());
		answer.put("statuses", statuses);
		answer.put("items", changes);
		return answer;
	}
}
