package com.sollerix.stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own servers (the hosts named *.example): a small JDK HTTP server on
 * 127.0.0.1 that stores what the app posts (Store, in memory) and answers from it in the JSON the
 * app reads. Sign-in is a plain stand-in: accounts and keys live only here.
 *
 * <p>Start it with {@link #start()} (or {@code java com.sollerix.stubserver.StubServer [port]}); it
 * sets the system property {@value #PROPERTY} to its base URL, which makes HttpRequestUtil send
 * every request there, keeping the path and query. The host is not looked at: each area answers
 * by path alone.
 */
public class StubServer implements HttpHandler {
	/** The setting HttpRequestUtil reads: the base URL of this server, e.g. http://127.0.0.1:8765. */
	public static final String PROPERTY = "coco.server";

	/**
	 * The areas this server answers, one handler class each. To add an area, write a class that
	 * implements Area and add one line here.
	 */
	private static Area[] areas() {
		return new Area[] {
				new AccountHandler(),
				new AccountEditHandler(),
				new BootHandler(),
				new MessageHandler(),
				new CalendarHandler(),
				new StatHandler(),
				new SyncStoreHandler(),
				new PersonalDetailHandler(),
				new WeatherHandler(),
				new ScheduleHandler(),
				new MyGroupHandler(),
				new SearchHandler(),
				new GroupCalendarHandler(),
				new UpyunHandler(),
				new PunchTaskHandler(),
				new BlessingTemplateHandler(),
				new SafePeriodHandler(),
				new PlumbingHandler(),
				new DiscoverHandler(),
				// the SyncML store of the sync engine's stand-in, the group calendars, ... go here
		};
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Store store = new Store();
	private HttpServer server;
	private final boolean log = Boolean.getBoolean(PROPERTY + ".log");

	private StubServer() {
		for (Area area : areas()) {
			area.register(this);
		}
	}

	/** Starts a server on a free port and points the app at it. */
	public static StubServer start() throws IOException {
		return start(0);
	}

	/** Starts a server on the given port (0 = any free one) and points the app at it. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s);
		// no executor: requests are answered one at a time, in arrival order
		s.server.start();
		System.setProperty(PROPERTY, s.baseUrl());
		return s;
	}

	public void stop() {
		server.stop(0);
		if (baseUrl().equals(System.getProperty(PROPERTY))) {
			System.clearProperty(PROPERTY);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:8765 */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	/** Answers the path (as the app names it, e.g. "/account/p-login2.do") with the route. */
	public void route(String path, Route route) {
		if (routes.put(path, route) != null) {
			throw new IllegalStateException("two routes for " + path);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		Object answer;
		String path = exchange.getRequestURI().getPath();
		try {
			Call call = new Call(exchange, store);
			path = call.path;
			Route route = routes.get(call.path);
			byte[] file;
			synchronized (store) {
				file = store.files.get(call.path);
			}
			if (route == null && file != null && "GET".equals(call.method)) {
				answer = file;
			} else if (route == null) {
				System.err.println("[stubserver] no route for " + exchange.getRequestMethod() + " "
						+ exchange.getRequestURI());
				code = 404;
				answer = Json.fail("error", "no route for " + call.path);
			} else {
				synchronized (store) {
					try {
						answer = route.answer(call);
					} catch (Failure f) {
						answer = f.body;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			answer = Json.fail("error", String.valueOf(e));
		}
		String type = answer instanceof JSONObject || answer instanceof JSONArray
				? "application/json; charset=utf-8" : "text/html; charset=utf-8";
		byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
		if (answer instanceof byte[]) {
			type = "application/octet-stream";
		}
		if (log) {
			System.err.println("[stubserver] " + exchange.getRequestMethod() + " " + path + " -> " + code + " "
					+ answer);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the server until the process ends: {@code StubServer [port]}. */
	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server at " + s.baseUrl() + " (set -D" + PROPERTY + "=" + s.baseUrl() + ")");
	}
}
