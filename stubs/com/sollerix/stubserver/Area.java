package com.sollerix.stubserver;

/**
 * Part of the stand-in for the app's own servers (see StubServer): one area of the API (account,
 * boot info, messages ...). An area puts its paths into the server with
 * {@code server.route("/account/p-login2.do", route)}, path only: every *.example host is this
 * server. Each area is listed once in StubServer.AREAS.
 */
public interface Area {
	void register(StubServer server);
}
