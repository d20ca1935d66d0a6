package com.sollerix.stubserver;

/**
 * Part of the stand-in for the app's own servers (see StubServer): one path's answer. It returns
 * a JSONObject or JSONArray (sent as JSON) or a String (sent as an HTML page).
 */
public interface Route {
	Object answer(Call call) throws Exception;
}
