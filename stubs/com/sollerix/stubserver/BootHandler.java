package com.sollerix.stubserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the boot info the app fetches
 * at start (getBootInfo: holidays, boot pictures, cells, hot events, tabs, splash, ads). Each
 * section is what was stored with Store.putBoot; the app gets those changed since its lastSyncTS.
 */
public class BootHandler implements Area {
	@Override
	public void register(StubServer s) {
		s.route("/tmpmessage/getBootInfo.do", this::bootInfo);
	}

	private JSONObject bootInfo(Call c) {
		long since = c.longParam("lastSyncTS", 0);
		JSONObject o = Json.ok();
		long newest = 0;
		for (Map.Entry<String, Object> section : c.store.boot.entrySet()) {
			long changed = c.store.bootTimes.get(section.getKey());
			if (changed > since) {
				Json.put(o, section.getKey(), section.getValue());
				newest = Math.max(newest, changed);
			}
		}
		if (newest > 0) {
			Json.put(o, "updTS", newest);
		}
		return o;
	}
}
