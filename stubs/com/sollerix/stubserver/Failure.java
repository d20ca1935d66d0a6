package com.sollerix.stubserver;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): thrown by a route to answer at
 * once with {"state": state, "reason": reason}, e.g. "wrongpass" for a request without a known
 * sign-in token.
 */
public class Failure extends RuntimeException {
	private static final long serialVersionUID = 1L;
	final JSONObject body;

	public Failure(String state, String reason) {
		super(state + ": " + reason);
		body = Json.fail(state, reason);
	}
}
