package com.sollerix.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): what the app has posted, held
 * in memory for as long as the server runs. Routes run one at a time while holding this object's
 * lock, so plain maps do. An area with data of its own keeps it in {@link #table(String)}.
 */
public class Store {
	private long nextUserId = 10001;
	private long nextCalendarId = 20001;
	private long nextMessageId = 1;
	private long lastTime;
	private final Random random = new Random();

	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	/** Every key handed out at sign-in (x-365-http-key, x-365-https-key, x-365rili-key) and its user. */
	public final Map<String, Long> keys = new HashMap<String, Long>();
	/** The device token id (deviceId) a sign-in came from, and its user. */
	public final Map<String, Long> devices = new HashMap<String, Long>();
	/** Calendars by id, in the JSON the app reads (Calendar365.parse): id, uuid, title, description, logo, primary ... */
	public final Map<Long, JSONObject> calendars = new LinkedHashMap<Long, JSONObject>();
	/** Per calendar id: each member's user id and access type (3 owner, 2 admin, 1 member). */
	public final Map<Long, Map<Long, Integer>> members = new HashMap<Long, Map<Long, Integer>>();
	/** Schedules by uuid, in the JSON the app reads (Schedule(JSONObject)), with "cid" and "ownerId". */
	public final Map<String, JSONObject> schedules = new LinkedHashMap<String, JSONObject>();
	/** Per schedule uuid: the users that follow it. */
	public final Map<String, Set<Long>> followers = new HashMap<String, Set<Long>>();
	/**
	 * Messages: the app's fields (id, calendar_id, time_stamp, message, type, extend) plus "to" (the
	 * user id, 0 = everyone) and "box" (1 personal, 2 group calendars).
	 */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Boot info sections (holidays, boots, cells, hotevent, tabs, boot_flash, advertisement) with their time. */
	public final Map<String, Object> boot = new LinkedHashMap<String, Object>();
	public final Map<String, Long> bootTimes = new HashMap<String, Long>();
	/** The last verification code "sent" to each phone number, and when. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<String, Long> smsTimes = new HashMap<String, Long>();
	/** Mails "sent" (password reset): {to, subject, userid}. */
	public final List<JSONObject> mails = new ArrayList<JSONObject>();
	/** Posted reports: stat.do, softbundle_feedback.do, syncGoogleAsync.do. */
	public final List<JSONObject> stats = new ArrayList<JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final List<Long> googleSyncs = new ArrayList<Long>();
	/**
	 * Files a run puts here by path (e.g. "/coco.apk" for http://download.calendar.example/coco.apk):
	 * a GET of a path that no route answers gets the file's bytes, as the downloads (the app update,
	 * the weather city table) read them.
	 */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Map<String, JSONObject>> tables = new HashMap<String, Map<String, JSONObject>>();

	/** An area's own records by key, made empty on first use. */
	public synchronized Map<String, JSONObject> table(String name) {
		Map<String, JSONObject> t = tables.get(name);
		if (t == null) {
			t = new LinkedHashMap<String, JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** The current time in ms, rising by at least 1 on each call so time stamps order the records. */
	public synchronized long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	public synchronized String randomKey() {
		return UUID.randomUUID().toString().replace("-", "") + String.format("%016x", random.nextLong());
	}

	public synchronized String randomCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	// ---- accounts ----

	/** A new account with its own primary calendar. */
	public synchronized User newUser(String username) {
		User u = new User(nextUserId++, UUID.randomUUID().toString(), now());
		u.username = username;
		users.put(u.id, u);
		JSONObject cal = newCalendar(u.id, "我的日历", "");
		Json.put(cal, "primary", true);
		u.calendarId = cal.optLong("id");
		u.calendarName = cal.optString("title");
		return u;
	}

	public synchronized User user(long id) {
		return users.get(id);
	}

	/** The account whose user name or e-mail (any case) is the given name, or null. */
	public synchronized User userByName(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		for (User u : users.values()) {
			if (name.equals(u.username) || name.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByEmail(String email) {
		for (User u : users.values()) {
			if (email != null && email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** Hands out a new pair of http/https keys for the user, signed in from the given device. */
	public synchronized String[] issueKeys(User u, String deviceId) {
		String[] pair = { randomKey(), randomKey() };
		keys.put(pair[0], u.id);
		keys.put(pair[1], u.id);
		if (deviceId != null && deviceId.length() > 0) {
			devices.put(deviceId, u.id);
		}
		return pair;
	}

	/** Hands out the key of retrySignup4Coco (x-365rili-key), which updateToken takes back. */
	public synchronized String issueRiliKey(User u) {
		String key = randomKey();
		keys.put(key, u.id);
		return key;
	}

	/** The sign-in reply: the account's fields and a new pair of keys. */
	public synchronized JSONObject signInReply(User u, String deviceId) {
		String[] pair = issueKeys(u, deviceId);
		JSONObject o = u.toJson();
		Json.put(o, "x-365-http-key", pair[0]);
		Json.put(o, "x-365-https-key", pair[1]);
		return o;
	}

	// ---- calendars ----

	/** A new calendar owned by the given user (access type 3). */
	public synchronized JSONObject newCalendar(long ownerId, String title, String description) {
		long now = now();
		JSONObject c = new JSONObject();
		Json.put(c, "id", nextCalendarId++);
		Json.put(c, "uuid", UUID.randomUUID().toString());
		Json.put(c, "title", title);
		Json.put(c, "description", description);
		Json.put(c, "logo", "");
		Json.put(c, "primary", false);
		Json.put(c, "is_public", false);
		Json.put(c, "creator", ownerId);
		Json.put(c, "created", now);
		Json.put(c, "modified", now);
		calendars.put(c.optLong("id"), c);
		setAccess(c.optLong("id"), ownerId, 3);
		return c;
	}

	/** The user's access type in the calendar, or -1 when not a member. */
	public synchronized int access(long calendarId, long userId) {
		Map<Long, Integer> m = members.get(calendarId);
		if (m == null || !m.containsKey(userId)) {
			return -1;
		}
		return m.get(userId);
	}

	/** Sets (or with access -1 removes) a member, and marks the calendar modified. */
	public synchronized void setAccess(long calendarId, long userId, int access) {
		Map<Long, Integer> m = members.get(calendarId);
		if (m == null) {
			m = new LinkedHashMap<Long, Integer>();
			members.put(calendarId, m);
		}
		if (access < 0) {
			m.remove(userId);
		} else {
			m.put(userId, access);
		}
		JSONObject c = calendars.get(calendarId);
		if (c != null) {
			Json.put(c, "modified", now());
		}
	}

	public synchronized Map<Long, Integer> members(long calendarId) {
		Map<Long, Integer> m = members.get(calendarId);
		return m == null ? new LinkedHashMap<Long, Integer>() : m;
	}

	// ---- messages ----

	/**
	 * Posts a message to a user's message box (box 1 personal, 2 group calendars; to 0 = everyone,
	 * for system messages of type 901). The extend may carry "from" (the sender's user id), which
	 * replies such as replyOpenJoinScheduleMsg go back to.
	 */
	public synchronized JSONObject postMessage(long to, int box, int type, long calendarId, String text,
			JSONObject extend) {
		JSONObject m = new JSONObject();
		Json.put(m, "id", nextMessageId++);
		Json.put(m, "to", to);
		Json.put(m, "box", box);
		Json.put(m, "type", type);
		Json.put(m, "calendar_id", calendarId);
		Json.put(m, "message", text);
		Json.put(m, "time_stamp", now());
		Json.put(m, "extend", extend == null ? new JSONObject() : extend);
		messages.add(m);
		return m;
	}

	public synchronized JSONObject message(long id) {
		for (JSONObject m : messages) {
			if (m.optLong("id") == id) {
				return m;
			}
		}
		return null;
	}

	// ---- boot info ----

	/** Stores one boot info section (its JSON value) as changed now. */
	public synchronized void putBoot(String section, Object value) {
		boot.put(section, value);
		bootTimes.put(section, now());
	}

	public synchronized Set<Long> followers(String uuid) {
		Set<Long> s = followers.get(uuid);
		if (s == null) {
			s = new LinkedHashSet<Long>();
			followers.put(uuid, s);
		}
		return s;
	}
}
