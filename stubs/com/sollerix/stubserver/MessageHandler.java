package com.sollerix.stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the message box. Messages are
 * what the other routes post with Store.postMessage (an application to join a calendar, a
 * granted one, a new admin, a read receipt ...); the app polls the counts and fetches them.
 */
public class MessageHandler implements Area {
	/** Seconds between the app's polls of getstatus. */
	private static final int POLL_SECONDS = 60;
	private static final int PAGE = 50;

	@Override
	public void register(StubServer s) {
		s.route("/message/getstatus.do", this::status);
		s.route("/message/getMessageByType.do", this::messages);
		s.route("/message/getMsgDetail.do", this::detail);
		s.route("/coco/grantPermission.do", this::grant);
		s.route("/coco/adjustUserAccess.do", this::adjustAccess);
		s.route("/schedule/replyOpenJoinScheduleMsg.do", this::replyOpenJoin);
	}

	private static boolean isFor(JSONObject m, User u, int box) {
		return m.optInt("box") == box && (m.optLong("to") == u.id || m.optLong("to") == 0);
	}

	/** The app's form of a stored message: without "to" and "box". */
	private static JSONObject forApp(JSONObject m) {
		JSONObject o = Json.copy(m);
		o.remove("to");
		o.remove("box");
		return o;
	}

	/**
	 * Counts of the messages newer than the app's time stamps, and whether a calendar the user is
	 * in changed since groupRedTs. A first poll (all stamps 0) gets initTs, the account's start.
	 */
	private JSONObject status(Call c) {
		User me = c.user();
		long personalTs = c.longParam("personalMsgTs", 0);
		long groupTs = c.longParam("groupMsgTs", 0);
		long redTs = c.longParam("groupRedTs", 0);
		JSONObject o = Json.ok();
		if (personalTs == 0 && groupTs == 0 && redTs == 0) {
			personalTs = groupTs = redTs = me.created - 1;
			Json.put(o, "initTs", personalTs);
		}
		int personal = 0;
		int group = 0;
		for (JSONObject m : c.store.messages) {
			long ts = m.optLong("time_stamp");
			if (isFor(m, me, 1) && ts > personalTs) {
				personal++;
			} else if (isFor(m, me, 2) && ts > groupTs) {
				group++;
			}
		}
		boolean red = false;
		for (Map.Entry<Long, JSONObject> cal : c.store.calendars.entrySet()) {
			if (cal.getKey() != me.calendarId && c.store.access(cal.getKey(), me.id) > 0
					&& cal.getValue().optLong("modified") > redTs) {
				red = true;
			}
		}
		Json.put(o, "personalMsgCount", personal);
		Json.put(o, "groupMsgCount", group);
		Json.put(o, "groupRedFlag", red);
		Json.put(o, "w", POLL_SECONDS);
		return o;
	}

	/**
	 * The messages of one box (msgType 1 personal, 2 group) newer than ts, oldest first, at most
	 * one page; system messages (type 901) come apart as sysmsgs. nextTS is the newest one sent.
	 */
	private JSONObject messages(Call c) {
		User me = c.user();
		long ts = c.longParam("ts", 0);
		int box = (int) c.longParam("msgType", 1);
		JSONArray messages = new JSONArray();
		JSONArray sysmsgs = new JSONArray();
		long next = ts;
		for (JSONObject m : c.store.messages) {
			if (!isFor(m, me, box) || m.optLong("time_stamp") <= ts) {
				continue;
			}
			if (messages.length() + sysmsgs.length() == PAGE) {
				break;
			}
			(m.optInt("type") == 901 ? sysmsgs : messages).put(forApp(m));
			next = m.optLong("time_stamp");
		}
		JSONObject o = Json.ok();
		Json.put(o, "messages", messages);
		Json.put(o, "sysmsgs", sysmsgs);
		Json.put(o, "nextTS", next);
		return o;
	}

	/** The landing page of a granted join (102) or of a new admin (502): the calendar's card under the message's text. */
	private JSONObject detail(Call c) {
		User me = c.user();
		JSONObject m = c.store.message(c.longParam("id", 0));
		if (m == null || m.optLong("to") != me.id) {
			return Json.fail("error", "消息不存在");
		}
		long calendarId = m.optLong("calendar_id");
		JSONObject cal = c.store.calendars.get(calendarId);
		if (cal == null) {
			return Json.fail("error", "该日历已被删除");
		}
		if (c.store.access(calendarId, me.id) <= 0) {
			return Json.fail("error", "你已不在该日历中");
		}
		JSONObject o = Json.ok();
		Json.put(o, "logo", cal.optString("logo"));
		Json.put(o, "title", cal.optString("title"));
		Json.put(o, "desc", cal.optString("description"));
		Json.put(o, "subtitle", c.store.members(calendarId).size() + "位成员");
		return Json.put(o, "bartext", m.optString("message"));
	}

	/**
	 * Grants the application of message messageID (type 101, extend.applicant_id): the applicant
	 * joins the calendar and gets a type 102 message. The granter must own or run the calendar.
	 */
	private JSONObject grant(Call c) {
		User me = c.user();
		JSONObject m = c.store.message(c.longParam("messageID", 0));
		if (m == null || m.optLong("to") != me.id || m.optInt("type") != 101) {
			return Json.fail("error", "申请不存在");
		}
		long calendarId = m.optLong("calendar_id");
		JSONObject cal = c.store.calendars.get(calendarId);
		JSONObject extend = m.optJSONObject("extend");
		long applicant = extend == null ? 0 : extend.optLong("applicant_id");
		if (cal == null) {
			return Json.fail("error", "该日历已被删除");
		}
		if (c.store.access(calendarId, me.id) < 2) {
			return Json.fail("no_permission", "没有权限");
		}
		if (c.store.user(applicant) == null) {
			return Json.fail("error", "申请人不存在");
		}
		if (c.store.access(calendarId, applicant) < 1) {
			c.store.setAccess(calendarId, applicant, 1);
		}
		answerAll(c.store, calendarId, applicant, 101);
		c.store.postMessage(applicant, 2, 102, calendarId,
				"你加入共享日历「" + cal.optString("title") + "」的申请已通过", Json.put(new JSONObject(), "from", me.id));
		return Json.ok();
	}

	/** Marks every pending message of the type about this calendar and applicant as agreed. */
	private static void answerAll(Store store, long calendarId, long applicant, int type) {
		for (JSONObject m : store.messages) {
			JSONObject e = m.optJSONObject("extend");
			if (m.optInt("type") == type && m.optLong("calendar_id") == calendarId && e != null
					&& e.optLong("applicant_id") == applicant) {
				Json.put(e, "accept_type", 1);
			}
		}
	}

	/**
	 * Sets a member's access type (1 member, 2 admin); only the owner may. A new admin gets a
	 * type 502 message, and the applications to become admin (501) are answered.
	 */
	private JSONObject adjustAccess(Call c) {
		User me = c.user();
		long calendarId = c.longParam("calendarID", 0);
		long userId = c.longParam("userId", 0);
		int access = (int) c.longParam("newAccessType", 0);
		JSONObject cal = c.store.calendars.get(calendarId);
		if (cal == null) {
			return Json.fail("error", "该日历已被删除");
		}
		if (c.store.access(calendarId, me.id) != 3) {
			return Json.fail("no_permission", "只有创建者可以调整权限");
		}
		if (access != 1 && access != 2) {
			return Json.fail("error", "无效的权限");
		}
		int old = c.store.access(calendarId, userId);
		if (old < 1) {
			return Json.fail("error", "该用户不在日历中");
		}
		if (old == 3) {
			return Json.fail("error", "不能调整创建者的权限");
		}
		c.store.setAccess(calendarId, userId, access);
		if (access == 2) {
			answerAll(c.store, calendarId, userId, 501);
			if (old != 2) {
				c.store.postMessage(userId, 2, 502, calendarId,
						"你已成为共享日历「" + cal.optString("title") + "」的管理员", Json.put(new JSONObject(), "from", me.id));
			}
		}
		return Json.ok();
	}

	/**
	 * The user opened a shared schedule message (type 8): its sender ("from") gets a read receipt
	 * (type 6) with the reader and the schedule.
	 */
	private JSONObject replyOpenJoin(Call c) {
		User me = c.user();
		JSONObject m = c.store.message(c.longParam("mid", 0));
		if (m == null || m.optLong("to") != me.id) {
			return Json.fail("error", "消息不存在");
		}
		JSONObject extend = m.optJSONObject("extend");
		if (extend == null) {
			extend = new JSONObject();
		}
		Json.put(extend, "replied", true);
		long from = extend.optLong("from");
		if (c.store.user(from) != null) {
			String uuid = extend.optString("schedule_uuid");
			JSONObject schedule = c.store.schedules.get(uuid);
			JSONObject cal = c.store.calendars.get(m.optLong("calendar_id"));
			JSONObject detail = new JSONObject();
			Json.put(detail, "header", me.head);
			Json.put(detail, "nick", me.displayName());
			Json.put(detail, "title", schedule == null ? m.optString("message") : schedule.optString("title"));
			Json.put(detail, "calName", cal == null ? "" : cal.optString("title"));
			JSONObject receipt = new JSONObject();
			Json.put(receipt, "schedule_uuid", uuid);
			Json.put(receipt, "calendar_id", m.optLong("calendar_id"));
			Json.put(receipt, "detail", detail);
			Json.put(receipt, "from", me.id);
			c.store.postMessage(from, 1, 6, m.optLong("calendar_id"), me.displayName() + " 已阅读日程", receipt);
		}
		return Json.ok();
	}
}
