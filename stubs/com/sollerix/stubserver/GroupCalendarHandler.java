package com.sollerix.stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.repeat.RangeRepeatExpander;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the shared (group) calendars.
 * A group calendar is one of the Store's calendars (newCalendar) that is not an account's primary
 * one, with its members in Store.members (3 owner, 2 admin, 1 member) and these fields: "enroll"
 * (none, approval or code), "code" (the join password), "category" (a category id), "background"
 * (an image URL) and "can_comment". Its schedules are the Store's schedules whose "cid" is its id,
 * in the app's Schedule JSON (startTime in ms, title, allDayEvent, description, location ...).
 *
 * <p>Routes: creating (createCalendarWithCategory, checkSensitiveWord, listGroupCategory), the
 * calendar's info, detail and members (groupCalendarInfo, groupCalendarDetail, groupUserList),
 * joining (joinPublicGroupCalendar, joinByCodeV2, applyPermission: message 101 to the owner and
 * admins), leaving (unsubscribe, dismissGroupCalendar), running it (updateCalendarName/Desc,
 * setGroupCalendarEnrollMethod, setCalendarLogo/Background, removeShare,
 * transferGroupCalendarOwner, applyToBeManager: message 501 to the owner, getShareUrl), its
 * schedules (listGroupDates, listGroupScheduleByDay, listGroupCalendarNext/ExpirePhrase,
 * listSimpleSchedules, getScheduleWithExtend, mobileDelete, getGroupCalendarFeeds), the hot list
 * (hotV2), search (search/all, search/joinAll) and the sync of joined calendars into the phone
 * (syncDataV2, paged by cacheKey). Deleted schedules leave a mark in the table "groupDeleted" so
 * syncs and feeds tell of them; feeds come from the calendar's schedules and those marks.
 */
public class GroupCalendarHandler implements Area {
	/** The official calendar that holds the welcome dialog's demo schedule. */
	static final long DEMO_CALENDAR = 301798999L;
	static final String DEMO_UUID = "d84297b6-7d7b-41a4-9a8f-3bb29be8aa50";
	private static final String[] CATEGORIES = {"学习", "工作", "生活", "兴趣", "运动", "娱乐", "公益", "其他"};
	/** Words a calendar name or description may not hold (checkSensitiveWord). */
	private static final String[] SENSITIVE = {"赌博", "毒品", "色情", "代开发票"};
	private static final int MEMBERS_IN_DETAIL = 8;
	private static final int MEMBER_PAGE = 20;
	private static final int PHRASE_DAYS = 10;
	/** How far past the last first start the upcoming list expands repeats. */
	private static final long REPEAT_HORIZON = 366L * 24 * 3600 * 1000;
	private static final int SYNC_PAGE = 50;
	private static final int SEARCH_HITS = 3;

	@Override
	public void register(StubServer s) {
		seedDemo(s.store());
		s.route("/group/listGroupCategory.do", this::categories);
		s.route("/group/checkSensitiveWord.do", this::checkWords);
		s.route("/group/createCalendarWithCategory.do", this::create);
		s.route("/coco/groupCalendarInfo.do", this::info);
		s.route("/coco/groupCalendarDetail.do", this::detail);
		s.route("/coco/groupUserList.do", this::userList);
		s.route("/coco/joinPublicGroupCalendar.do", this::joinPublic);
		s.route("/coco/joinByCodeV2.do", this::joinByCode);
		s.route("/coco/applyPermission.do", this::applyPermission);
		s.route("/group/applyToBeManager.do", this::applyManager);
		s.route("/coco/unsubscribe.do", this::unsubscribe);
		s.route("/calendar/dismissGroupCalendar.do", this::dismiss);
		s.route("/coco/updateCalendarName.do", c -> update(c, "title", "name"));
		s.route("/coco/updateCalendarDesc.do", c -> update(c, "description", "desc"));
		s.route("/calendar/setGroupCalendarEnrollMethod.do", this::enrollMethod);
		s.route("/group/setCalendarLogo.do", c -> image(c, "logo", "logo", "logo"));
		s.route("/group/setCalendarBackground.do", c -> image(c, "background", "background", "bgu"));
		s.route("/coco/removeShare.do", this::removeMember);
		s.route("/calendar/transferGroupCalendarOwner.do", this::transfer);
		s.route("/calendar/getShareUrl.do", this::shareUrl);
		s.route("/group/hotV2.do", this::hot);
		s.route("/schedule/listGroupDates.do", this::dates);
		s.route("/schedule/listGroupScheduleByDay.do", this::byDay);
		s.route("/schedule/listGroupCalendarNextPhrase.do", c -> phrase(c, true));
		s.route("/schedule/listGroupCalendarExpirePhrase.do", c -> phrase(c, false));
		s.route("/schedule/listSimpleSchedules.do", this::simpleSchedules);
		s.route("/schedule/getScheduleWithExtend.do", this::scheduleWithExtend);
		s.route("/schedule/mobileDelete.do", this::mobileDelete);
		s.route("/calendar/getGroupCalendarFeeds.do", this::feeds);
		s.route("/search/all.do", c -> search(c, false));
		s.route("/search/joinAll.do", c -> search(c, true));
		s.route("/schedule/syncDataV2.do", this::sync);
	}

	// ---- data ----

	private static void seedDemo(Store store) {
		for (int i = 0; i < CATEGORIES.length; i++) {
			JSONObject category = new JSONObject();
			Json.put(category, "id", i + 1);
			Json.put(category, "title", CATEGORIES[i]);
			Json.put(category, "pic", "");
			store.table("groupCategory").put(String.valueOf(i + 1), category);
		}
		long now = store.now();
		JSONObject cal = new JSONObject();
		Json.put(cal, "id", DEMO_CALENDAR);
		Json.put(cal, "uuid", "365-official-calendar");
		Json.put(cal, "title", "365官方日历");
		Json.put(cal, "description", "共享日历使用指南");
		Json.put(cal, "logo", "");
		Json.put(cal, "primary", false);
		Json.put(cal, "is_public", true);
		Json.put(cal, "enroll", "none");
		Json.put(cal, "official", true);
		Json.put(cal, "category", CATEGORIES.length);
		Json.put(cal, "creator", 0);
		Json.put(cal, "created", now);
		Json.put(cal, "modified", now);
		store.calendars.put(DEMO_CALENDAR, cal);
		JSONObject demo = new JSONObject();
		Json.put(demo, "id", 301798999L);
		Json.put(demo, "uuid", DEMO_UUID);
		Json.put(demo, "cid", DEMO_CALENDAR);
		Json.put(demo, "title", "欢迎使用共享日历：和大家一起安排日程");
		Json.put(demo, "description", "管理员添加的日程，所有成员都能看到，也能添加到自己的日历。");
		Json.put(demo, "startTime", now);
		Json.put(demo, "allDayEvent", true);
		Json.put(demo, "created", now);
		Json.put(demo, "modified", now);
		store.schedules.put(DEMO_UUID, demo);
	}

	private static JSONObject calendar(Call c, long id) {
		JSONObject cal = c.store.calendars.get(id);
		if (cal == null || cal.optBoolean("primary")) {
			throw new Failure("error", "该日历已被删除");
		}
		return cal;
	}

	private static long cid(Call c) {
		long id = c.longParam("calendarID", c.longParam("cid", c.longParam("calendarId", 0)));
		if (id == 0) {
			throw new Failure("error", "缺少参数 calendarID");
		}
		return id;
	}

	/** The caller's access type, which must be at least min; else "no_permission". */
	private static int require(Call c, long cid, User me, int min) {
		int access = c.store.access(cid, me.id);
		if (access < min) {
			throw new Failure(access < 1 ? "not_member" : "no_permission",
					access < 1 ? "你已不在该日历中" : "没有权限");
		}
		return access;
	}

	private static int access(Call c, long cid) {
		User me = c.userOrNull();
		return me == null ? -1 : c.store.access(cid, me.id);
	}

	/** The access type the calendar screens show: 365 for an official calendar, which anyone reads. */
	private static int shownAccess(Call c, long cid, JSONObject cal) {
		return cal.optBoolean("official") ? 365 : access(c, cid);
	}

	private static String enroll(JSONObject cal) {
		return cal.optString("enroll", "none");
	}

	private static void touch(Call c, JSONObject cal) {
		Json.put(cal, "modified", c.store.now());
	}

	/** The schedules of a calendar, by start time. */
	private static List<JSONObject> schedules(Call c, long cid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : c.store.schedules.values()) {
			if (s.optLong("cid") == cid) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.optLong("startTime"), b.optLong("startTime"));
			}
		});
		return list;
	}

	/**
	 * The calendar's schedules on each day from..to (ms, to excluded) they cover, by start time,
	 * expanded by their repeat fields as the app expands its own calendars' days
	 * (RangeRepeatExpander): a copy of the schedule per day, with that day's startTime and its
	 * occurrence's start as occurrenceStart. from 0: from the first schedule on; to 0: up to
	 * REPEAT_HORIZON after the last first start.
	 */
	private static List<JSONObject> occurrences(Call c, long cid, long from, long to) {
		Map<String, JSONObject> byUuid = new HashMap<String, JSONObject>();
		List<Schedule> base = new ArrayList<Schedule>();
		long first = Long.MAX_VALUE;
		long last = from;
		for (JSONObject s : schedules(c, cid)) {
			byUuid.put(s.optString("uuid"), s);
			base.add(new Schedule(s));
			first = Math.min(first, s.optLong("startTime"));
			last = Math.max(last, s.optLong("startTime"));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		long start = Math.max(from, first);
		long end = to == 0 ? last + REPEAT_HORIZON : to;
		if (end <= start) {
			return list;
		}
		// the app's day queries (ScheduleDao) pass the second before the first and after the last day
		for (Schedule e : new RangeRepeatExpander().expandWithinYear(base, new Date(start - 1000), new Date(end - 1000))) {
			JSONObject o = Json.copy(byUuid.get(e.getUuid()));
			Json.put(o, "startTime", e.getStartDate().getTime());
			list.add(Json.put(o, "occurrenceStart", e.getStartDate2().getTime()));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.optLong("startTime"), b.optLong("startTime"));
			}
		});
		return list;
	}

	private static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	private static long parseDay(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
		} catch (ParseException e) {
			throw new Failure("error", "日期格式错误 " + text);
		}
	}

	/** A schedule as one row of the app's day lists (DayListResponse). */
	private static JSONObject row(Call c, JSONObject s) {
		JSONObject cal = c.store.calendars.get(s.optLong("cid"));
		JSONObject o = new JSONObject();
		Json.put(o, "id", s.optLong("id"));
		Json.put(o, "uuid", s.optString("uuid"));
		Json.put(o, "cid", s.optLong("cid"));
		Json.put(o, "calName", cal == null ? "" : cal.optString("title"));
		Json.put(o, "text", s.optString("title", s.optString("text")));
		boolean allDay = s.optBoolean("allDayEvent", s.optBoolean("all"));
		Json.put(o, "allday_event", allDay);
		Json.put(o, "start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.optLong("startTime"))));
		Json.put(o, "startDesc", allDay ? "全天" : new SimpleDateFormat("HH:mm").format(new Date(s.optLong("startTime"))));
		if (s.optString("location").length() > 0) {
			Json.put(o, "endDesc", s.optString("location"));
		}
		if (s.optInt("repeatType") != 0) {
			// the day list hands it on as the occurrence's REPEAT_START_TIME (to delete just this one)
			Json.put(o, "durationStartTime", day(s.optLong("occurrenceStart")));
		}
		return o;
	}

	private static JSONObject rows(List<JSONObject> schedules, Call c) {
		JSONArray data = new JSONArray();
		for (JSONObject s : schedules) {
			data.put(row(c, s));
		}
		return Json.put(Json.ok(), "data", data);
	}

	private static String imageUrl(Call c, String value) {
		return value.length() == 0 || value.startsWith("http") ? value : UpyunHandler.url(c, value);
	}

	private static JSONObject member(Call c, long userId, int access) {
		User u = c.store.user(userId);
		JSONObject o = new JSONObject();
		Json.put(o, "user_id", userId);
		Json.put(o, "access_type", access);
		Json.put(o, "nick", u == null ? "" : u.displayName());
		Json.put(o, "head", u == null ? "" : u.head);
		return o;
	}

	/** Members, owner first, then admins, then the rest in joining order. */
	private static List<Map.Entry<Long, Integer>> members(Call c, long cid) {
		List<Map.Entry<Long, Integer>> list = new ArrayList<Map.Entry<Long, Integer>>(c.store.members(cid).entrySet());
		Collections.sort(list, new Comparator<Map.Entry<Long, Integer>>() {
			@Override
			public int compare(Map.Entry<Long, Integer> a, Map.Entry<Long, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		return list;
	}

	// ---- creating ----

	private JSONObject categories(Call c) {
		return Json.put(Json.ok(), "category", new JSONArray(c.store.table("groupCategory").values()));
	}

	private JSONObject checkWords(Call c) {
		String content = c.param("content", "");
		List<String> found = new ArrayList<String>();
		for (String w : SENSITIVE) {
			if (content.contains(w)) {
				found.add(w);
			}
		}
		if (found.isEmpty()) {
			return Json.ok();
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < found.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(found.get(i));
		}
		return Json.put(Json.state("invalid"), "sensitive", sb.append("]").toString());
	}

	private JSONObject create(Call c) {
		User me = c.user();
		String name = c.param("name", "").trim();
		if (name.length() == 0 || name.length() > 15) {
			return Json.fail("error", "日历名称为1到15个字");
		}
		String method = c.param("method", "");
		String code = c.param("code", "");
		if ("code".equals(method) && !code.matches("\\w{6,16}")) {
			return Json.fail("illegal_code", "密码为6到16位字母、数字或下划线");
		}
		JSONObject cal = c.store.newCalendar(me.id, name, c.param("desc", ""));
		Json.put(cal, "is_public", true);
		Json.put(cal, "enroll", "approval".equals(method) || "code".equals(method) ? method : "none");
		Json.put(cal, "code", "code".equals(method) ? code : "");
		Json.put(cal, "category", c.longParam("category", 0));
		Json.put(cal, "can_comment", true);
		Json.put(cal, "logo", imageUrl(c, c.param("logo", UpyunHandler.DEFAULT_LOGO)));
		JSONObject reply = Json.copy(cal);
		reply.remove("code");
		Json.put(reply, "access_type", 3);
		JSONObject o = Json.ok();
		Json.put(o, "calendar", reply);
		return Json.put(o, "logo", cal.optString("logo"));
	}

	// ---- the calendar ----

	private JSONObject info(Call c) {
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		int access = access(c, cid);
		JSONObject o = Json.ok();
		Json.put(o, "title", cal.optString("title"));
		Json.put(o, "desc", cal.optString("description"));
		Json.put(o, "background", cal.optString("background"));
		Json.put(o, "access_type", shownAccess(c, cid, cal));
		Json.put(o, "enroll", enroll(cal));
		return Json.put(o, "isJoined", access > 0);
	}

	private JSONObject detail(Call c) {
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		int access = access(c, cid);
		JSONObject o = Json.ok();
		Json.put(o, "access_type", shownAccess(c, cid, cal));
		Json.put(o, "count", String.valueOf(c.store.members(cid).size()));
		Json.put(o, "enroll", enroll(cal));
		Json.put(o, "code", access >= 2 ? cal.optString("code") : "");
		Json.put(o, "logo", cal.optString("logo"));
		Json.put(o, "title", cal.optString("title"));
		Json.put(o, "desc", cal.optString("description"));
		Json.put(o, "isJoined", access > 0);
		JSONArray category = new JSONArray();
		JSONObject cat = c.store.table("groupCategory").get(String.valueOf(cal.optLong("category")));
		if (cat != null) {
			category.put(cat.optString("title"));
		}
		Json.put(o, "category", category);
		JSONArray users = new JSONArray();
		for (Map.Entry<Long, Integer> m : members(c, cid)) {
			if (users.length() == MEMBERS_IN_DETAIL) {
				break;
			}
			users.put(member(c, m.getKey(), m.getValue()));
		}
		return Json.put(o, "userList", users);
	}

	private JSONObject userList(Call c) {
		long cid = cid(c);
		calendar(c, cid);
		int index = (int) c.longParam("index", 0);
		List<Map.Entry<Long, Integer>> all = members(c, cid);
		JSONArray users = new JSONArray();
		for (int i = index; i < all.size() && i < index + MEMBER_PAGE; i++) {
			users.put(member(c, all.get(i).getKey(), all.get(i).getValue()));
		}
		JSONObject o = Json.ok();
		Json.put(o, "access_type", access(c, cid));
		Json.put(o, "userList", users);
		Json.put(o, "hasMore", index + MEMBER_PAGE < all.size());
		return Json.put(o, "nextIndex", Math.min(all.size(), index + MEMBER_PAGE));
	}

	// ---- joining and leaving ----

	private JSONObject joined(Call c, JSONObject cal, int access) {
		JSONObject o = Json.ok();
		Json.put(o, "cid", cal.optLong("id"));
		Json.put(o, "title", cal.optString("title"));
		Json.put(o, "desc", cal.optString("description"));
		Json.put(o, "bgu", cal.optString("background"));
		Json.put(o, "logo", cal.optString("logo"));
		Json.put(o, "access_type", access);
		return Json.put(o, "enroll", enroll(cal));
	}

	private JSONObject joinPublic(Call c) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		int access = c.store.access(cid, me.id);
		if (access > 0) {
			return joined(c, cal, access);
		}
		if (!"none".equals(enroll(cal))) {
			return Json.fail("no_permission", "该日历需要验证才能加入");
		}
		c.store.setAccess(cid, me.id, 1);
		return joined(c, cal, 1);
	}

	private JSONObject joinByCode(Call c) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		int access = c.store.access(cid, me.id);
		if (access > 0) {
			return Json.put(joined(c, cal, access), "state", "exist_user");
		}
		if (!"code".equals(enroll(cal)) || !cal.optString("code").equals(c.param("code", ""))) {
			return Json.fail("wrong_code", "密码错误");
		}
		c.store.setAccess(cid, me.id, 1);
		return joined(c, cal, 1);
	}

	/** An application to join: message 101 (extend.applicant_id, the note as extend.verify_msg) to the owner and each admin. */
	private JSONObject applyPermission(Call c) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		if (c.store.access(cid, me.id) > 0) {
			return Json.fail("exist_user", "你已经是该日历的成员");
		}
		for (Map.Entry<Long, Integer> m : c.store.members(cid).entrySet()) {
			if (m.getValue() >= 2) {
				JSONObject extend = new JSONObject();
				Json.put(extend, "applicant_id", me.id);
				Json.put(extend, "from", me.id);
				Json.put(extend, "nick", me.displayName());
				Json.put(extend, "head", me.head);
				Json.put(extend, "verify_msg", c.param("verifyMsg", ""));
				c.store.postMessage(m.getKey(), 2, 101, cid,
						me.displayName() + " 申请加入共享日历「" + cal.optString("title") + "」", extend);
			}
		}
		return Json.ok();
	}

	/** A member asks to become an admin: message 501 (extend.applicant_id) to the owner. */
	private JSONObject applyManager(Call c) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		int access = require(c, cid, me, 1);
		if (access >= 2) {
			return Json.fail("error", "你已经是管理员");
		}
		for (Map.Entry<Long, Integer> m : c.store.members(cid).entrySet()) {
			if (m.getValue() == 3) {
				JSONObject extend = new JSONObject();
				Json.put(extend, "applicant_id", me.id);
				Json.put(extend, "from", me.id);
				Json.put(extend, "nick", me.displayName());
				c.store.postMessage(m.getKey(), 2, 501, cid,
						me.displayName() + " 申请成为共享日历「" + cal.optString("title") + "」的管理员", extend);
			}
		}
		return Json.ok();
	}

	private JSONObject unsubscribe(Call c) {
		User me = c.user();
		long cid = cid(c);
		calendar(c, cid);
		if (require(c, cid, me, 1) == 3) {
			return Json.fail("error", "创建者不能退出日历，请废除日历");
		}
		c.store.setAccess(cid, me.id, -1);
		return Json.ok();
	}

	private JSONObject dismiss(Call c) {
		User me = c.user();
		long cid = cid(c);
		calendar(c, cid);
		require(c, cid, me, 3);
		for (JSONObject s : schedules(c, cid)) {
			markDeleted(c, s);
		}
		c.store.calendars.remove(cid);
		c.store.members.remove(cid);
		return Json.ok();
	}

	// ---- running it ----

	private JSONObject update(Call c, String field, String param) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		require(c, cid, me, 3);
		String value = c.param(param, "").trim();
		if ("title".equals(field) && (value.length() == 0 || value.length() > 15)) {
			return Json.fail("error", "日历名称为1到15个字");
		}
		Json.put(cal, field, value);
		touch(c, cal);
		return Json.ok();
	}

	private JSONObject enrollMethod(Call c) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		require(c, cid, me, 2);
		String method = c.param("newMethod", "");
		if ("code".equals(method)) {
			String code = c.param("code", "");
			if (!code.matches("\\w{6,16}")) {
				return Json.fail("illegal_code", "密码为6到16位字母、数字或下划线");
			}
			Json.put(cal, "code", code);
		} else if ("approval".equals(method) || "none".equals(method)) {
			Json.put(cal, "code", "");
		} else {
			return Json.fail("error", "无效的加入方式");
		}
		Json.put(cal, "enroll", method);
		touch(c, cal);
		return Json.ok();
	}

	/** Sets the logo or background to an uploaded file; answers its URL under replyKey. */
	private JSONObject image(Call c, String field, String param, String replyKey) {
		User me = c.user();
		long cid = cid(c);
		JSONObject cal = calendar(c, cid);
		require(c, cid, me, 2);
		String name = c.required(param);
		if (!name.startsWith("http") && !c.store.table("upyun").containsKey(name)) {
			return Json.fail("error", "图片未上传");
		}
		Json.put(cal, field, imageUrl(c, name));
		touch(c, cal);
		return Json.put(Json.ok(), replyKey, cal.optString(field));
	}

	/**
	 * A refusal carries a reason only when the caller is no longer a member (RemoveUserTask then
	 * shows that the caller was removed); one for the member or the caller's rights has none.
	 */
	private JSONObject removeMember(Call c) {
		User me = c.user();
		long cid = cid(c);
		calendar(c, cid);
		int mine = require(c, cid, me, 1);
		long userId = c.longParam("userId", 0);
		int theirs = c.store.access(cid, userId);
		if (theirs < 1) {
			return Json.state("error");
		}
		if (mine < 2 || theirs >= mine) {
			return Json.state("no_permission");
		}
		c.store.setAccess(cid, userId, -1);
		return Json.ok();
	}

	private JSONObject transfer(Call c) {
		User me = c.user();
		long cid = cid(c);
		calendar(c, cid);
		require(c, cid, me, 3);
		long to = c.longParam("newOwnerID", 0);
		if (to == me.id || c.store.access(cid, to) < 1) {
			return Json.fail("error", "该用户不在日历中");
		}
		c.store.setAccess(cid, to, 3);
		c.store.setAccess(cid, me.id, 2);
		return Json.ok();
	}

	/** The share link of a calendar (a shared one to join, or an account's own one to view). */
	private JSONObject shareUrl(Call c) {
		long cid = cid(c);
		JSONObject cal = c.store.calendars.get(cid);
		if (cal == null) {
			return Json.fail("failed", "该日历已被删除");
		}
		if (!cal.optBoolean("primary") && access(c, cid) < 1 && !cal.optBoolean("is_public")) {
			return Json.fail("failed", "你已被移除该共享日历");
		}
		String target = c.param("target", "link");
		JSONObject o = Json.ok();
		Json.put(o, "title", cal.optBoolean("primary") ? "我的日历「" + cal.optString("title") + "」"
				: "邀请你加入共享日历「" + cal.optString("title") + "」");
		Json.put(o, "desc", cal.optString("description"));
		return Json.put(o, "url", "http://" + c.header("Host") + "/group/view.do?cid=" + cid + "&from=" + target);
	}

	private JSONObject hot(Call c) {
		List<JSONObject> cals = new ArrayList<JSONObject>();
		for (JSONObject cal : c.store.calendars.values()) {
			if (!cal.optBoolean("primary") && cal.optBoolean("is_public")) {
				cals.add(cal);
			}
		}
		final Store store = c.store;
		Collections.sort(cals, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return store.members(b.optLong("id")).size() - store.members(a.optLong("id")).size();
			}
		});
		JSONArray hot = new JSONArray();
		JSONArray rotate = new JSONArray();
		for (JSONObject cal : cals) {
			JSONObject o = new JSONObject();
			Json.put(o, "calendar_id", cal.optLong("id"));
			Json.put(o, "title", cal.optString("title"));
			Json.put(o, "description", cal.optString("description"));
			Json.put(o, "logo", cal.optString("logo"));
			Json.put(o, "count", c.store.members(cal.optLong("id")).size());
			hot.put(o);
			if (rotate.length() < 3) {
				JSONObject r = new JSONObject();
				Json.put(r, "url", String.valueOf(cal.optLong("id")));
				Json.put(r, "click_action", 1);
				Json.put(r, "msg", cal.optString("title"));
				Json.put(r, "photo", cal.optString("background", cal.optString("logo")));
				rotate.put(r);
			}
		}
		return Json.put(Json.put(Json.ok(), "hot", hot), "rotate", rotate);
	}

	// ---- schedules ----

	private JSONObject dates(Call c) {
		long cid = cid(c);
		calendar(c, cid);
		long from = parseDay(c.required("fromDate"));
		long to = parseDay(c.required("toDate")) + 24L * 3600 * 1000;
		TreeSet<String> days = new TreeSet<String>();
		for (JSONObject s : occurrences(c, cid, from, to)) {
			days.add(day(s.optLong("startTime")));
		}
		return Json.put(Json.ok(), "dates", new JSONArray(days));
	}

	private JSONObject byDay(Call c) {
		long cid = cid(c);
		calendar(c, cid);
		long date = parseDay(c.required("date"));
		return rows(occurrences(c, cid, date, date + 24L * 3600 * 1000), c);
	}

	/**
	 * The schedules of the next PHRASE_DAYS days that have any, from fromDate on ("next" = the
	 * day after the last one sent), or of the days before fromDate, latest first ("previous").
	 */
	private JSONObject phrase(Call c, boolean forward) {
		long cid = cid(c);
		calendar(c, cid);
		String from = c.required("fromDate");
		List<JSONObject> all = forward ? occurrences(c, cid, parseDay(from), 0) : occurrences(c, cid, 0, parseDay(from));
		if (!forward) {
			Collections.reverse(all);
		}
		TreeSet<String> days = new TreeSet<String>();
		List<JSONObject> page = new ArrayList<JSONObject>();
		String more = null;
		for (JSONObject s : all) {
			String d = day(s.optLong("startTime"));
			if (!days.contains(d) && days.size() == PHRASE_DAYS) {
				more = d;
				break;
			}
			days.add(d);
			page.add(s);
		}
		if (!forward) {
			Collections.reverse(page);
		}
		JSONObject o = rows(page, c);
		if (more != null) {
			Json.put(o, forward ? "next" : "previous", forward ? more : days.first());
		}
		return o;
	}

	private JSONObject simpleSchedules(Call c) {
		User me = c.user();
		long from = parseDay(c.required("fromDate"));
		long to = parseDay(c.required("toDate")) + 24L * 3600 * 1000;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : c.param("cids", "").split(",")) {
			if (id.trim().length() == 0) {
				continue;
			}
			long cid = Long.parseLong(id.trim());
			if (c.store.access(cid, me.id) < 1) {
				continue;
			}
			list.addAll(occurrences(c, cid, from, to));
		}
		return rows(list, c);
	}

	private JSONObject scheduleWithExtend(Call c) {
		JSONObject s = c.store.schedules.get(c.required("uuid"));
		if (s == null || !s.has("cid")) {
			return Json.fail("error", "该日程已被删除");
		}
		long cid = s.optLong("cid");
		JSONObject cal = calendar(c, cid);
		int access = access(c, cid);
		if (access < 1 && !cal.optBoolean("is_public")) {
			return Json.fail("not_member", "你已不在该日历中");
		}
		JSONObject copy = Json.copy(s);
		copy.remove("alarms");
		JSONObject o = Json.ok();
		Json.put(o, "schedule", copy);
		Json.put(o, "accessType", access);
		if (s.has("eventId")) {
			Json.put(o, "eventId", s.optLong("eventId"));
		}
		return o;
	}

	private JSONObject mobileDelete(Call c) {
		User me = c.user();
		long id = c.longParam("scheduleId", 0);
		for (JSONObject s : new ArrayList<JSONObject>(c.store.schedules.values())) {
			if (s.optLong("id") == id && s.has("cid")) {
				calendar(c, s.optLong("cid"));
				require(c, s.optLong("cid"), me, 2);
				markDeleted(c, s);
				return Json.ok();
			}
		}
		return Json.fail("error", "该日程已被删除");
	}

	private static void markDeleted(Call c, JSONObject s) {
		c.store.schedules.remove(s.optString("uuid"));
		JSONObject mark = new JSONObject();
		Json.put(mark, "uuid", s.optString("uuid"));
		Json.put(mark, "cid", s.optLong("cid"));
		Json.put(mark, "id", s.optLong("id"));
		Json.put(mark, "title", s.optString("title"));
		Json.put(mark, "modified", c.store.now());
		c.store.table("groupDeleted").put(s.optString("uuid"), mark);
		JSONObject cal = c.store.calendars.get(s.optLong("cid"));
		if (cal != null) {
			touch(c, cal);
		}
	}

	/** Changes to the calendar's schedules, newest first: n added, e edited, d deleted. */
	private JSONObject feeds(Call c) {
		long cid = cid(c);
		calendar(c, cid);
		List<JSONObject> feed = new ArrayList<JSONObject>();
		for (JSONObject s : schedules(c, cid)) {
			JSONObject o = new JSONObject();
			Json.put(o, "id", s.optLong("id"));
			Json.put(o, "title", s.optString("title"));
			Json.put(o, "modified", s.optLong("modified"));
			Json.put(o, "calendar_id", cid);
			Json.put(o, "uuid", s.optString("uuid"));
			Json.put(o, "sync_state", s.optLong("modified") > s.optLong("created") ? "e" : "n");
			feed.add(o);
		}
		for (JSONObject mark : c.store.table("groupDeleted").values()) {
			if (mark.optLong("cid") == cid) {
				JSONObject o = Json.copy(mark);
				o.remove("cid");
				Json.put(o, "calendar_id", cid);
				Json.put(o, "sync_state", "d");
				feed.add(o);
			}
		}
		Collections.sort(feed, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("modified"), a.optLong("modified"));
			}
		});
		JSONObject o = Json.put(Json.ok(), "ts", c.store.now());
		return Json.put(o, "data", new JSONArray(feed));
	}

	// ---- search ----

	private static String em(String text, String key) {
		return key.length() == 0 ? text : text.replace(key, "<em>" + key + "</em>");
	}

	/**
	 * Calendars and their schedules whose title or description holds the key (public calendars,
	 * or with joined the caller's calendars), the first SEARCH_HITS of each with the counts, the
	 * key marked with <em>.
	 */
	private JSONObject search(Call c, boolean joined) {
		User me = joined ? c.user() : c.userOrNull();
		String key = c.param("key", "").trim();
		JSONArray calendars = new JSONArray();
		JSONArray schedules = new JSONArray();
		int calendarCount = 0;
		int scheduleCount = 0;
		for (JSONObject cal : c.store.calendars.values()) {
			long cid = cal.optLong("id");
			boolean member = me != null && c.store.access(cid, me.id) > 0;
			if (cal.optBoolean("primary") || (joined ? !member : !cal.optBoolean("is_public") && !member)) {
				continue;
			}
			if (key.length() > 0 && (cal.optString("title").contains(key) || cal.optString("description").contains(key))) {
				if (calendarCount++ < SEARCH_HITS) {
					JSONObject o = new JSONObject();
					Json.put(o, "id", cid);
					Json.put(o, "title", em(cal.optString("title"), key));
					Json.put(o, "description", em(cal.optString("description"), key));
					Json.put(o, "logo", cal.optString("logo"));
					Json.put(o, "user_count", c.store.members(cid).size());
					User creator = c.store.user(cal.optLong("creator"));
					Json.put(o, "creator", creator == null ? "" : creator.displayName());
					Json.put(o, "official_photo", "");
					Json.put(o, "more", "");
					calendars.put(o);
				}
			}
			for (JSONObject s : schedules(c, cid)) {
				if (key.length() > 0 && (s.optString("title").contains(key) || s.optString("description").contains(key))
						&& scheduleCount++ < SEARCH_HITS) {
					JSONObject o = new JSONObject();
					Json.put(o, "id", s.optLong("id"));
					Json.put(o, "uuid", s.optString("uuid"));
					Json.put(o, "title", em(s.optString("title"), key));
					Json.put(o, "description", em(s.optString("description"), key));
					Json.put(o, "td", day(s.optLong("startTime")));
					Json.put(o, "cid", cid);
					Json.put(o, "calName", cal.optString("title"));
					schedules.put(o);
				}
			}
		}
		JSONObject cals = Json.put(new JSONObject(), "count", calendarCount);
		Json.put(cals, "data", calendars);
		JSONObject schs = Json.put(new JSONObject(), "count", scheduleCount);
		Json.put(schs, "data", schedules);
		JSONObject o = Json.ok();
		Json.put(o, "calendars", cals);
		return Json.put(o, "schedules", schs);
	}

	// ---- sync ----

	private static int dayNumber(long millis) {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(millis)));
	}

	/**
	 * data = [{cid, ts, startDate, endDate}]: every schedule of each joined calendar changed
	 * after ts (deleted ones with syncState "d"), SYNC_PAGE a call; while more remain the reply
	 * carries a cacheKey for the next call, and the last page carries ts and, per calendar,
	 * access (0 = no longer a member) and the span of its schedule dates (yyyyMMdd).
	 */
	private JSONObject sync(Call c) throws JSONException {
		User me = c.user();
		Map<String, JSONObject> cache = c.store.table("groupSyncCache");
		JSONObject pending;
		String cacheKey = c.param("cacheKey", "");
		if (cacheKey.length() > 0) {
			pending = cache.remove(cacheKey);
			if (pending == null) {
				return Json.fail("error", "cacheKey 已失效");
			}
		} else {
			pending = collect(c, me, new JSONArray(c.param("data", "[]")));
		}
		JSONArray all = pending.getJSONArray("list");
		JSONArray page = new JSONArray();
		JSONArray rest = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			(i < SYNC_PAGE ? page : rest).put(all.get(i));
		}
		JSONObject o = Json.put(Json.ok(), "list", page);
		if (rest.length() > 0) {
			String key = c.store.randomKey();
			JSONObject next = new JSONObject();
			Json.put(next, "list", rest);
			Json.put(next, "ts", pending.optLong("ts"));
			Json.put(next, "calDateList", pending.getJSONArray("calDateList"));
			cache.put(key, next);
			return Json.put(o, "cacheKey", key);
		}
		Json.put(o, "ts", pending.optLong("ts"));
		return Json.put(o, "calDateList", pending.getJSONArray("calDateList"));
	}

	private static JSONObject collect(Call c, User me, JSONArray queries) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray calDates = new JSONArray();
		for (int i = 0; i < queries.length(); i++) {
			JSONObject q = queries.getJSONObject(i);
			long cid = q.optLong("cid");
			long ts = q.optLong("ts");
			JSONObject calDate = new JSONObject();
			Json.put(calDate, "cid", cid);
			boolean member = c.store.calendars.containsKey(cid) && c.store.access(cid, me.id) > 0;
			Json.put(calDate, "access", member ? 1 : 0);
			int start = 0;
			int end = 0;
			if (member) {
				for (JSONObject s : schedules(c, cid)) {
					int d = dayNumber(s.optLong("startTime"));
					start = start == 0 ? d : Math.min(start, d);
					end = Math.max(end, d);
					if (s.optLong("modified") > ts) {
						JSONObject copy = Json.copy(s);
						JSONArray alarms = copy.optJSONArray("alarms");
						copy.remove("alarms");
						JSONObject item = Json.put(new JSONObject(), "schedule", copy);
						list.put(Json.put(item, "alarms", alarms == null ? new JSONArray() : alarms));
					}
				}
				for (JSONObject mark : c.store.table("groupDeleted").values()) {
					if (mark.optLong("cid") == cid && mark.optLong("modified") > ts && ts > 0) {
						JSONObject gone = new JSONObject();
						Json.put(gone, "uuid", mark.optString("uuid"));
						Json.put(gone, "cid", cid);
						Json.put(gone, "syncState", "d");
						list.put(Json.put(new JSONObject(), "schedule", gone));
					}
				}
			}
			Json.put(calDate, "startDate", start);
			Json.put(calDate, "endDate", end);
			calDates.put(calDate);
		}
		JSONObject o = new JSONObject();
		Json.put(o, "list", list);
		Json.put(o, "ts", c.store.now());
		return Json.put(o, "calDateList", calDates);
	}
}
