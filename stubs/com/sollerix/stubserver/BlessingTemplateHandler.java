package com.sollerix.stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the birthday blessing
 * templates. They are the Store's "blessing_templates" table (key = the recipient, e.g. "朋友";
 * field texts = [template, ...]), put there by whoever feeds the server, and answered as the app
 * reads them: [{"<recipient>": [text, ...]}, ...].
 */
public class BlessingTemplateHandler implements Area {
	public static final String TABLE = "blessing_templates";

	@Override
	public void register(StubServer s) {
		s.route("/dl/plugins/birthday/BirthdaySMSTemplate", this::templates);
	}

	private JSONArray templates(Call c) {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONObject> e : c.store.table(TABLE).entrySet()) {
			JSONArray texts = e.getValue().optJSONArray("texts");
			list.put(Json.put(new JSONObject(), e.getKey(), texts == null ? new JSONArray() : texts));
		}
		return list;
	}
}
