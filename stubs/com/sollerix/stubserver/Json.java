package com.sollerix.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the reply shapes every area
 * shares. Each reply carries "state"; a failure also carries "reason".
 */
public final class Json {
	private Json() {
	}

	public static JSONObject ok() {
		return state("ok");
	}

	public static JSONObject state(String state) {
		return put(new JSONObject(), "state", state);
	}

	public static JSONObject fail(String state, String reason) {
		JSONObject o = state(state);
		if (reason != null) {
			put(o, "reason", reason);
		}
		return o;
	}

	/** put without the checked exception (only a NaN number throws). */
	public static JSONObject put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** A copy, so a stored object is not changed by what a reply adds to it. */
	public static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new Failure("error", "not JSON: " + text);
		}
	}
}
