package com.sollerix.stubserver;

import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollerix.android.calendar365.calendar.proto.RiliProtos$ProtoSchedule;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the schedule screens' calls.
 * Saving a group calendar's schedule (updateV3), followers of a schedule (getFollowers, removeFollower, joining a shared one), the source
 * schedule and its share link, the members one may remind of a group schedule, reminders sent,
 * event details, the category list, and picture uploads (signatures, then the storage's form
 * POST to /upyun/schedule-pics). Schedules are those in the Store (by uuid), or a user's personal ones in
 * the sync store; joining keeps each follower's copy uuid in the table "follow"; categories, events
 * and uploaded pictures live in its tables "category" (four to start with), "event" and "picture".
 */
public class ScheduleHandler implements Area {
	static final String BUCKET = "schedule-pics";

	@Override
	public void register(StubServer s) {
		String[] categories = {"工作", "生活", "学习", "运动"};
		for (int i = 0; i < categories.length; i++) {
			JSONObject category = new JSONObject();
			Json.put(category, "id", i + 1);
			Json.put(category, "title", categories[i]);
			Json.put(category, "pic", "");
			s.store().table("category").put(String.valueOf(i + 1), category);
		}
		s.route("/schedule/getFollowers.do", this::followers);
		s.route("/schedule/removeFollower.do", this::removeFollower);
		s.route("/schedule/joinPersonalScheduleFromMobile.do", this::join);
		s.route("/schedule/getSourceSchedule.do", this::source);
		s.route("/schedule/shareScheduleToWeixin.do", this::share);
		s.route("/coco/shareGroupScheduleUserList.do", this::remindable);
		s.route("/schedule/updateV3.do", this::save);
		s.route("/schedule/invitePersonJoinSchedule.do", this::remind);
		s.route("/event/detail.do", this::event);
		s.route("/schedule/category.do", this::categories);
		s.route("/schedule/m-signatures.do", this::signatures);
		s.route("/upyun/" + BUCKET, this::upload);
	}

	/**
	 * The schedule uuid: a group calendar's, else a personal one that the owner of calendar cid (or
	 * the caller) synced into the sync store.
	 */
	private JSONObject schedule(Call c) {
		String uuid = c.required("uuid");
		JSONObject schedule = c.store.schedules.get(uuid);
		if (schedule == null) {
			JSONObject cal = c.store.calendars.get(c.longParam("cid", 0));
			User me = c.userOrNull();
			schedule = synced(c.store, cal != null ? cal.optLong("creator") : me == null ? 0 : me.id, uuid);
		}
		if (schedule == null) {
			throw new Failure("not-exists", "日程不存在");
		}
		return schedule;
	}

	/** A personal schedule of the user's sync store (a ProtoSchedule) in the JSON Schedule(JSONObject) reads; null when none. */
	private static JSONObject synced(Store store, long userId, String uuid) {
		JSONObject record = store.table("syncml:" + userId + ":schedule").get(uuid);
		User owner = store.user(userId);
		if (record == null || record.optBoolean("deleted") || owner == null) {
			return null;
		}
		RiliProtos$ProtoSchedule p;
		try {
			p = RiliProtos$ProtoSchedule.parseFrom(Base64.getMimeDecoder().decode(record.optString("data")));
		} catch (Exception e) {
			return null;
		}
		JSONObject s = new JSONObject();
		Json.put(s, "uuid", uuid);
		Json.put(s, "cid", owner.calendarId);
		Json.put(s, "owner", userId);
		Json.put(s, "title", p.getTitle());
		Json.put(s, "description", p.getDescription());
		Json.put(s, "location", p.getLocation());
		Json.put(s, "url", p.getUrl());
		Json.put(s, "startTime", p.getStartTime());
		Json.put(s, "duration", (p.getEndTime() - p.getStartTime()) / 1000);
		Json.put(s, "allDayEvent", p.getFlag() == 1);
		Json.put(s, "timezone", p.getTimeZone());
		Json.put(s, "repeatType", p.getRepeatType());
		Json.put(s, "repeatCount", p.getRepeatCount());
		Json.put(s, "repeatStopTime", p.getRepeatEndTime());
		Json.put(s, "created", p.getCreatedTime());
		Json.put(s, "modified", record.optLong("changed"));
		return s;
	}

	/** {count, followers:[{u, n, head}]} of the schedule uuid. */
	private JSONObject followers(Call c) {
		JSONArray list = new JSONArray();
		for (long id : c.store.followers(c.required("uuid"))) {
			User u = c.store.user(id);
			JSONObject f = new JSONObject();
			Json.put(f, "u", id);
			Json.put(f, "n", u == null ? "" : u.nick);
			Json.put(f, "head", u == null ? "" : u.head);
			list.put(f);
		}
		JSONObject o = Json.ok();
		Json.put(o, "count", list.length());
		return Json.put(o, "followers", list);
	}

	/** Only the schedule's owner removes a follower (fuid). */
	private JSONObject removeFollower(Call c) {
		User me = c.user();
		JSONObject schedule = schedule(c);
		if (schedule.optLong("ownerId", schedule.optLong("owner")) != me.id) {
			return Json.fail("no-permission", "只有创建者可以移除参与者");
		}
		c.store.followers(schedule.optString("uuid")).remove(c.longParam("fuid", 0));
		return Json.ok();
	}

	/**
	 * The signed-in user joins the schedule and gets the copy to keep in the own calendar: in the
	 * user's primary calendar, under a uuid of its own (the same on each join), with the source in
	 * extend (sUUID, sCID, sCalName): access type 92 for a shared calendar's schedule, 95 for one
	 * shared from a personal calendar, where sCalName names the inviter. Its owner gets "creator"
	 * and the schedule itself.
	 */
	private JSONObject join(Call c) throws Exception {
		User me = c.user();
		JSONObject schedule;
		try {
			schedule = schedule(c);
		} catch (Failure unknown) {
			// the join answer the app tells as a failure (LinkScheduleCallback)
			return Json.fail("error", "日程不存在");
		}
		String source = schedule.optString("uuid");
		long owner = schedule.optLong("owner", schedule.optLong("ownerId"));
		if (owner == me.id) {
			return Json.put(Json.state("creator"), "schedule", Json.copy(schedule));
		}
		c.store.followers(source).add(me.id);
		JSONObject follow = c.store.table("follow").get(source + ":" + me.id);
		if (follow == null) {
			follow = Json.put(new JSONObject(), "uuid", java.util.UUID.randomUUID().toString());
			c.store.table("follow").put(source + ":" + me.id, follow);
		}
		boolean personal = !c.store.schedules.containsKey(source);
		JSONObject cal = c.store.calendars.get(schedule.optLong("cid"));
		User inviter = c.store.user(owner);
		String extendText = schedule.optString("extend", "");
		JSONObject extend = extendText.startsWith("{") ? new JSONObject(extendText) : new JSONObject();
		Json.put(extend, "sUUID", source);
		Json.put(extend, "sCID", schedule.optLong("cid"));
		Json.put(extend, "sCalName", personal ? (inviter == null ? "" : inviter.displayName()) : cal == null ? "" : cal.optString("title"));
		JSONObject copy = Json.copy(schedule);
		copy.remove("id");
		Json.put(copy, "uuid", follow.optString("uuid"));
		Json.put(copy, "cid", me.calendarId);
		Json.put(copy, "owner", me.id);
		Json.put(copy, "accessType", personal ? 95 : 92);
		Json.put(copy, "extend", extend.toString());
		return Json.put(Json.ok(), "schedule", copy);
	}

	/** s: the schedule, o: its owner, when it is still in calendar cid. */
	private JSONObject source(Call c) {
		JSONObject schedule = schedule(c);
		long cid = c.longParam("cid", 0);
		if (schedule.has("cid") && schedule.optLong("cid") != cid) {
			return Json.put(Json.state("exit-group"), "uuid", schedule.optString("uuid"));
		}
		JSONObject o = Json.ok();
		Json.put(o, "s", Json.copy(schedule));
		User owner = c.store.user(schedule.optLong("ownerId", schedule.optLong("owner")));
		JSONObject ownerJson = new JSONObject();
		if (owner != null) {
			Json.put(ownerJson, "id", owner.id);
			Json.put(ownerJson, "nick", owner.nick);
			Json.put(ownerJson, "head", owner.head);
		}
		return Json.put(o, "o", ownerJson);
	}

	/**
	 * The app's join link of the schedule (LinkListener: coco://open/schedule?action=join), its
	 * title, and as the text its start and place.
	 */
	private JSONObject share(Call c) {
		c.user();
		JSONObject schedule = schedule(c);
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				schedule.optBoolean("allDayEvent") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
		String zone = schedule.optString("timezone", "");
		format.setTimeZone(java.util.TimeZone.getTimeZone(zone.length() == 0 ? "Asia/Shanghai" : zone));
		String place = schedule.optString("location", "");
		JSONObject o = Json.ok();
		Json.put(o, "url", "coco://open/schedule?action=join&cid=" + schedule.optLong("cid") + "&scheduleUuid="
				+ schedule.optString("uuid"));
		Json.put(o, "title", schedule.optString("title", schedule.optString("text")));
		return Json.put(o, "desc", format.format(new java.util.Date(schedule.optLong("startTime")))
				+ (place.length() == 0 ? "" : " " + place));
	}

	/** Members of calendar cid other than the caller, 20 a page from index. */
	private JSONObject remindable(Call c) {
		User me = c.user();
		long cid = c.longParam("cid", 0);
		int index = (int) c.longParam("index", 0);
		JSONArray page = new JSONArray();
		int n = 0;
		int count = 0;
		for (Map.Entry<Long, Integer> m : c.store.members(cid).entrySet()) {
			if (m.getKey() == me.id) {
				continue;
			}
			count++;
			if (n++ < index || page.length() >= 20) {
				continue;
			}
			User u = c.store.user(m.getKey());
			JSONObject user = new JSONObject();
			Json.put(user, "access_type", m.getValue());
			Json.put(user, "user_id", m.getKey());
			Json.put(user, "nick", u == null ? "" : u.nick);
			Json.put(user, "head", u == null ? "" : u.head);
			Json.put(user, "selected", false);
			page.put(user);
		}
		JSONObject o = Json.ok();
		Json.put(o, "count", count);
		Json.put(o, "hasMore", index + page.length() < count);
		Json.put(o, "nextIndex", index + page.length());
		return Json.put(o, "userList", page);
	}

	/**
	 * Creates (no scheduleId) or changes a schedule of group calendar calendarId, for a member who
	 * may edit it (access 2 or more). Times come as "yyyy-MM-dd HH:mm:ss" in timeZone.
	 */
	private JSONObject save(Call c) throws Exception {
		User me = c.user();
		long cid = c.longParam("calendarId", 0);
		if (c.store.access(cid, me.id) < 2) {
			return Json.fail("no_permission", "没有权限");
		}
		long id = c.longParam("scheduleId", 0);
		JSONObject s = null;
		for (JSONObject old : c.store.schedules.values()) {
			if (id != 0 && old.optLong("id") == id && old.optLong("cid") == cid) {
				s = old;
			}
		}
		if (s == null) {
			s = new JSONObject();
			Json.put(s, "id", c.store.now());
			Json.put(s, "uuid", java.util.UUID.randomUUID().toString());
			Json.put(s, "cid", cid);
			Json.put(s, "owner", me.id);
			Json.put(s, "created", c.store.now());
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(java.util.TimeZone.getTimeZone(c.param("timeZone", "Asia/Shanghai")));
		Json.put(s, "title", c.required("schTitle"));
		Json.put(s, "allDayEvent", Boolean.parseBoolean(c.param("alldayEvent", "false")));
		Json.put(s, "startTime", format.parse(c.required("startTime")).getTime());
		Json.put(s, "timezone", format.getTimeZone().getID());
		Json.put(s, "duration", c.longParam("duration", 0));
		Json.put(s, "repeatType", c.longParam("repeatType", 0));
		Json.put(s, "repeatFrequency", c.longParam("repeatFrequency", 0));
		Json.put(s, "repeatCount", c.longParam("repeatCount", 0));
		Json.put(s, "calendarType", c.param("calendarType", "S"));
		String stop = c.param("repeatStopTime", "");
		Json.put(s, "repeatStopTime", stop.length() == 0 ? 0 : format.parse(stop).getTime());
		for (String[] key : new String[][] {{"description", "description"}, {"extend", "extend"}, {"repeatDay", "repeatDay"},
				{"repeatMonth", "repeatMonth"}, {"repeatMonthDay", "repeatMonthDay"}, {"linked_url", "url"}, {"location", "location"}}) {
			Json.put(s, key[1], c.param(key[0], ""));
		}
		Json.put(s, "modified", c.store.now());
		c.store.schedules.put(s.optString("uuid"), s);
		JSONObject cal = c.store.calendars.get(cid);
		if (cal != null) {
			Json.put(cal, "modified", c.store.now());
		}
		JSONObject o = Json.ok();
		Json.put(o, "id", s.optLong("id"));
		return Json.put(o, "uuid", s.optString("uuid"));
	}

	/** Sends a reminder message about schedule uuid of calendar cid to each of inviteUserIds. */
	private JSONObject remind(Call c) {
		User me = c.user();
		long cid = c.longParam("cid", 0);
		String uuid = c.required("uuid");
		JSONObject schedule = c.store.schedules.get(uuid);
		String title = schedule == null ? "" : schedule.optString("title", schedule.optString("text"));
		for (String id : c.required("inviteUserIds").split(",")) {
			if (id.trim().length() > 0) {
				c.store.postMessage(Long.parseLong(id.trim()), 0, 0, cid, me.nick + "提醒你查看日程：" + title, null);
			}
		}
		return Json.ok();
	}

	/** s: the schedule of event id (table "event": id -> {"uuid"}). */
	private JSONObject event(Call c) {
		JSONObject event = c.store.table("event").get(c.required("id"));
		JSONObject schedule = event == null ? null : c.store.schedules.get(event.optString("uuid"));
		if (schedule == null) {
			return Json.fail("not-exists", "活动不存在");
		}
		return Json.put(Json.ok(), "s", Json.copy(schedule));
	}

	/** The category list (table "category": id -> {id, title, pic}). */
	private JSONObject categories(Call c) {
		JSONArray list = new JSONArray();
		for (JSONObject category : c.store.table("category").values()) {
			list.put(Json.copy(category));
		}
		return Json.put(Json.ok(), "category", list);
	}

	/** fileCount upload slots, each with a new picture name under the caller's id. */
	private JSONObject signatures(Call c) {
		User me = c.user();
		JSONArray list = new JSONArray();
		for (int i = 0; i < c.longParam("fileCount", 0); i++) {
			String name = me.id + "_" + c.store.randomKey().substring(0, 12) + ".jpg";
			JSONObject slot = new JSONObject();
			Json.put(slot, "policy", name);
			Json.put(slot, "signature", User.md5(name + me.id));
			Json.put(slot, "bucket", BUCKET);
			Json.put(slot, "filename", name);
			list.put(slot);
		}
		return Json.put(Json.ok(), "signatures", list);
	}

	/** The storage's form upload: keeps the picture (Base64 "file") under the name in its policy. */
	private JSONObject upload(Call c) {
		String name = c.required("policy");
		JSONObject picture = new JSONObject();
		Json.put(picture, "file", c.required("file"));
		c.store.table("picture").put(name, picture);
		JSONObject o = new JSONObject();
		Json.put(o, "code", 200);
		return Json.put(o, "url", "/" + name);
	}
}
