package com.sollerix.stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): accounts and sign-in, a plain
 * stand-in. Register by user name and e-mail or by phone (the verification code is not sent
 * anywhere: it is printed and kept in Store.smsCodes), log in by name, e-mail, phone or user id,
 * QQ / WeChat / Weibo log in with whatever id the SDK stand-ins give (a new id makes a new
 * account), and the keys handed out here are what identifies the user afterwards.
 */
public class AccountHandler implements Area {
	private static final String EMAIL = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
	private static final String USERNAME = "([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5]|[_]){2,20}";
	private static final String PHONE = "1[0-9]{10}";
	private static final long CODE_LIFE = 30 * 60 * 1000L;

	@Override
	public void register(StubServer s) {
		// password logins (the app sends the password's MD5)
		s.route("/account/signup4clientV4.do", c -> passwordLogin(c, c.store.userByName(c.param("username"))));
		s.route("/account/p-login2.do", c -> passwordLogin(c, c.store.userByPhone(c.param("phoneNumber"))));
		s.route("/account/retrySignup4Coco2.do", c -> passwordLogin(c, c.store.user(c.longParam("userid", 0))));
		s.route("/account/retrySignup4Coco.do", this::signIn);
		s.route("/account/updateToken.do", this::updateToken);
		// registration and account details
		s.route("/account/m-register2.do", this::register);
		s.route("/account/m-basicInfo.do", this::basicInfo);
		s.route("/account/m-send-retrieve-email.do", this::retrieveEmail);
		s.route("/account/setNick.do", this::setNick);
		s.route("/account/setEmail.do", this::setEmail);
		// phone: code, verify, done for register, password reset and bind
		s.route("/account/p-register.do", c -> sendCode(c, "register"));
		s.route("/account/p-resetpwd.do", c -> sendCode(c, "resetpwd"));
		s.route("/account/p-bind.do", c -> sendCode(c, "bind"));
		s.route("/account/p-register-verify.do", c -> verify(c, "register"));
		s.route("/account/p-resetpwd-verify.do", c -> verify(c, "resetpwd"));
		s.route("/account/p-bind-verify.do", c -> verify(c, "bind"));
		s.route("/account/p-register-done2.do", this::registerDone);
		s.route("/account/p-resetpwd-done2.do", this::resetDone);
		s.route("/account/p-bind-done.do", this::bindDone);
		// finding and adding users to a shared calendar
		s.route("/coco/findUsers.do", this::findUsers);
		s.route("/coco/addUser.do", this::addUser);
		// QQ, WeChat and Weibo: log in, bind, and the confirm pages of a bind that moves an id
		s.route("/qz/coco/sso2.do", c -> thirdLogin(c, "qq", c.required("openid")));
		s.route("/wx/coco/login2.do", c -> thirdLogin(c, "weixin", c.required("code")));
		s.route("/weibo/coco/sso2.do", c -> thirdLogin(c, "weibo", c.required("weiboId")));
		s.route("/qz/coco/bind-sso.do", c -> bind(c, "qq", c.required("openid")));
		s.route("/wx/mbind.do", c -> bind(c, "weixin", c.required("code")));
		s.route("/qz/mbind-goto-confirm.do", c -> confirmBind(c, "/qz/"));
		s.route("/wx/mbind-goto-confirm.do", c -> confirmBind(c, "/wx/"));
		s.route("/qz/m-success.do", c -> page("绑定成功", ""));
		s.route("/wx/m-success.do", c -> page("绑定成功", ""));
		s.route("/qz/mbind-cancel.do", this::cancelBind);
		s.route("/wx/mbind-cancel.do", this::cancelBind);
	}

	// ---- sign-in ----

	private JSONObject passwordLogin(Call c, User u) {
		if (u == null) {
			return Json.fail("nouser", "用户不存在");
		}
		if (!u.checkPassword(c.param("password"))) {
			return Json.fail("wrongpass", "密码错误");
		}
		return c.store.signInReply(u, c.param("deviceId"));
	}

	/** retrySignup4Coco: user id and password give the key that updateToken takes back. */
	private JSONObject signIn(Call c) {
		User u = c.store.user(c.longParam("userid", 0));
		if (u == null) {
			return Json.fail("nouser", "用户不存在");
		}
		if (!u.checkPassword(c.param("password"))) {
			return Json.fail("wrongpass", "密码错误");
		}
		return Json.put(Json.ok(), "x-365rili-key", c.store.issueRiliKey(u));
	}

	/** New http/https keys for the user whose key the request sends back (x-365rili-key). */
	private JSONObject updateToken(Call c) {
		String[] pair = c.store.issueKeys(c.user(), c.param("deviceId"));
		JSONObject o = Json.ok();
		Json.put(o, "x-365-http-key", pair[0]);
		Json.put(o, "x-365-https-key", pair[1]);
		return o;
	}

	// ---- registration and account details ----

	private JSONObject register(Call c) {
		String username = c.param("username", "");
		String password = c.param("password", "");
		String email = c.param("email", "").trim();
		Store store = c.store;
		if (!username.matches(USERNAME)) {
			return Json.fail("invalid_username", "用户名应为2-20位字母、数字、汉字或下划线");
		}
		if (password.length() < 6 || password.length() > 20) {
			return Json.fail("wrongpass", "密码应为6-20位");
		}
		if (!email.matches(EMAIL)) {
			return Json.fail("invalid_email", "邮箱格式不正确");
		}
		if (store.userByName(username) != null) {
			return Json.fail("exist_username", "用户名已被使用");
		}
		if (store.userByEmail(email) != null) {
			return Json.fail("exist_email", "邮箱已被使用");
		}
		User u = store.newUser(username);
		u.email = email;
		u.setPassword(password);
		return Json.put(Json.ok(), "userid", u.id);
	}

	/** Completes an account made by a QQ / WeChat / Weibo login with a name, e-mail and password. */
	private JSONObject basicInfo(Call c) {
		User me = c.user();
		String username = c.param("userName", "");
		String email = c.param("email", "").trim();
		String password = c.param("password", "");
		User byName = c.store.userByName(username);
		User byEmail = c.store.userByEmail(email);
		if (password.length() < 6 || password.length() > 20) {
			return Json.fail("invalid_new_password", "密码应为6-20位");
		}
		if (!email.matches(EMAIL)) {
			return Json.fail("invalid_email", "邮箱格式不正确");
		}
		if (byEmail != null && byEmail != me) {
			return Json.fail("exist_email", "邮箱已被使用");
		}
		if (!username.matches(USERNAME)) {
			return Json.fail("invalid_username", "用户名应为2-20位字母、数字、汉字或下划线");
		}
		if (byName != null && byName != me) {
			return Json.fail("exist_username", "用户名已被使用");
		}
		me.username = username;
		me.email = email;
		me.setPassword(password);
		me.autoReg = false;
		return Json.ok();
	}

	/** The password-reset mail: kept in Store.mails instead of being sent. */
	private JSONObject retrieveEmail(Call c) {
		String email = c.param("email", "").trim();
		if (!email.matches(EMAIL)) {
			return Json.fail("invalid_email", "邮箱格式不正确");
		}
		User u = c.store.userByEmail(email);
		if (u == null) {
			return Json.fail("nouser", "用户不存在");
		}
		JSONObject mail = new JSONObject();
		Json.put(mail, "to", email);
		Json.put(mail, "userid", u.id);
		Json.put(mail, "subject", "找回密码");
		c.store.mails.add(mail);
		return Json.ok();
	}

	private JSONObject setNick(Call c) {
		c.user().nick = c.required("nick");
		return Json.ok();
	}

	private JSONObject setEmail(Call c) {
		User me = c.user();
		String email = c.param("email", "").trim();
		if (!email.matches(EMAIL)) {
			return Json.fail("invalid_email", "邮箱格式不正确");
		}
		User other = c.store.userByEmail(email);
		if (other != null && other != me) {
			return Json.fail("exist_email", "邮箱已被使用");
		}
		me.email = email;
		return Json.ok();
	}

	// ---- phone ----

	private static JSONObject failed(String msg) {
		return Json.put(Json.fail("failed", msg), "msg", msg);
	}

	/** "Sends" a new code: it is printed and kept in Store.smsCodes. */
	private JSONObject sendCode(Call c, String purpose) {
		String phone = c.param("phoneNumber", "");
		if (!phone.matches(PHONE)) {
			return failed("手机号格式不正确");
		}
		User owner = c.store.userByPhone(phone);
		if (purpose.equals("register") && owner != null) {
			return failed("该手机号已注册");
		}
		if (purpose.equals("resetpwd") && owner == null) {
			return failed("该手机号未注册");
		}
		if (purpose.equals("bind") && owner != null && owner != c.userOrNull()) {
			return failed("该手机号已绑定其他账号");
		}
		String code = c.store.randomCode();
		c.store.smsCodes.put(phone, code);
		c.store.smsTimes.put(phone, c.store.now());
		System.out.println("[stubserver] SMS to " + phone + ": " + code);
		return Json.ok();
	}

	/** null when the code sent to the phone is the given one and still valid, else the failure. */
	private JSONObject checkCode(Call c) {
		String phone = c.param("phoneNumber", "");
		String code = c.store.smsCodes.get(phone);
		Long sent = c.store.smsTimes.get(phone);
		if (code == null || sent == null || c.store.now() - sent > CODE_LIFE) {
			return Json.put(failed("验证码已过期"), "error", "expired_code");
		}
		if (!code.equals(c.param("code", "").trim())) {
			return failed("验证码错误");
		}
		return null;
	}

	private JSONObject verify(Call c, String purpose) {
		JSONObject fail = checkCode(c);
		if (fail != null) {
			return fail;
		}
		String phone = c.param("phoneNumber");
		JSONObject o = Json.ok();
		if (purpose.equals("resetpwd")) {
			User u = c.store.userByPhone(phone);
			if (u != null && u.nick != null) {
				Json.put(o, "nick", u.nick);
			}
		} else if (purpose.equals("bind")) {
			User me = c.user();
			if (me.passwordMd5 != null) {
				// an account with a password needs no profile: bound now
				me.phone = phone;
				c.store.smsCodes.remove(phone);
				Json.put(o, "bind", "end");
			} else {
				Json.put(o, "bind", "continue");
				if (me.nick != null) {
					Json.put(o, "nick", me.nick);
				}
			}
		}
		return o;
	}

	private JSONObject registerDone(Call c) {
		JSONObject fail = checkCode(c);
		if (fail != null) {
			return fail;
		}
		String phone = c.param("phoneNumber");
		String password = c.param("password", "");
		if (c.store.userByPhone(phone) != null) {
			return failed("该手机号已注册");
		}
		if (password.length() < 6 || password.length() > 20) {
			return failed("密码应为6-20位");
		}
		User u = c.store.newUser(phone);
		u.phone = phone;
		u.nick = c.param("nick", null);
		u.setPassword(password);
		c.store.smsCodes.remove(phone);
		return c.store.signInReply(u, c.param("deviceId"));
	}

	private JSONObject resetDone(Call c) {
		JSONObject fail = checkCode(c);
		if (fail != null) {
			return fail;
		}
		String phone = c.param("phoneNumber");
		String password = c.param("password", "");
		User u = c.store.userByPhone(phone);
		if (u == null) {
			return failed("该手机号未注册");
		}
		if (password.length() < 6 || password.length() > 20) {
			return failed("密码应为6-20位");
		}
		u.setPassword(password);
		if (c.param("nick", null) != null) {
			u.nick = c.param("nick");
		}
		c.store.smsCodes.remove(phone);
		return c.store.signInReply(u, c.param("deviceId"));
	}

	private JSONObject bindDone(Call c) {
		User me = c.user();
		JSONObject fail = checkCode(c);
		if (fail != null) {
			return fail;
		}
		String phone = c.param("phoneNumber");
		String password = c.param("password", "");
		User owner = c.store.userByPhone(phone);
		if (owner != null && owner != me) {
			return failed("该手机号已绑定其他账号");
		}
		if (password.length() < 6 || password.length() > 20) {
			return failed("密码应为6-20位");
		}
		me.phone = phone;
		me.setPassword(password);
		if (c.param("nick", null) != null) {
			me.nick = c.param("nick");
		}
		me.autoReg = false;
		c.store.smsCodes.remove(phone);
		return Json.ok();
	}

	// ---- users of a shared calendar ----

	/** Users whose name, e-mail, phone or nick is the key, each marked when already a member. */
	private JSONObject findUsers(Call c) {
		c.user();
		long calendarId = c.longParam("calendarID", 0);
		String key = c.param("key", "").trim();
		JSONArray list = new JSONArray();
		for (User u : c.store.users.values()) {
			String type;
			if (key.equals(u.phone)) {
				type = "p";
			} else if (key.equalsIgnoreCase(u.email)) {
				type = "e";
			} else if (key.equals(u.username) || key.equals(u.nick)) {
				type = "u";
			} else {
				continue;
			}
			JSONObject o = new JSONObject();
			Json.put(o, "user_id", u.id);
			Json.put(o, "user_name", type.equals("p") ? u.phone : u.username);
			Json.put(o, "user_type", type);
			Json.put(o, "user_nick", u.displayName());
			Json.put(o, "is_existed", c.store.access(calendarId, u.id) > 0 ? 1 : 0);
			Json.put(o, "header_url", u.head);
			list.put(o);
		}
		return Json.put(Json.ok(), "list", list);
	}

	/** Adds a user to a shared calendar as a member; an owner or admin may. */
	private JSONObject addUser(Call c) {
		User me = c.user();
		long calendarId = c.longParam("calendarID", 0);
		long userId = c.longParam("userID", 0);
		JSONObject calendar = c.store.calendars.get(calendarId);
		if (calendar == null) {
			return Json.fail("error", "日历不存在");
		}
		if (c.store.access(calendarId, me.id) < 2) {
			return Json.fail("no_permission", "没有权限");
		}
		if (userId == me.id) {
			return Json.fail("current-user", "不能添加自己");
		}
		if (c.store.user(userId) == null) {
			return Json.fail("no-exist", "用户不存在");
		}
		if (c.store.access(calendarId, userId) > 0) {
			return Json.fail("existed", "已是日历成员");
		}
		c.store.setAccess(calendarId, userId, 1);
		JSONObject extend = Json.put(new JSONObject(), "from", me.id);
		c.store.postMessage(userId, 2, 102, calendarId,
				me.displayName() + " 已将你加入共享日历「" + calendar.optString("title") + "」", extend);
		return Json.ok();
	}

	// ---- QQ, WeChat, Weibo ----

	private static String defaultName(String kind) {
		return kind.equals("qq") ? "QQ用户" : kind.equals("weixin") ? "微信用户" : "微博用户";
	}

	private static String idOf(User u, String kind) {
		return kind.equals("qq") ? u.qq : kind.equals("weixin") ? u.weixin : u.weibo;
	}

	private static void setId(User u, String kind, String id) {
		String name = id == null ? null : defaultName(kind);
		if (kind.equals("qq")) {
			u.qq = id;
			u.qqName = name;
		} else if (kind.equals("weixin")) {
			u.weixin = id;
			u.weixinName = name;
		} else {
			u.weibo = id;
			u.weiboName = name;
		}
	}

	private static User userByThirdId(Store store, String kind, String id) {
		for (User u : store.users.values()) {
			if (id.equals(idOf(u, kind))) {
				return u;
			}
		}
		return null;
	}

	/** Logs in the account bound to the id, first making one (auto_reg) when there is none. */
	private JSONObject thirdLogin(Call c, String kind, String id) {
		User u = userByThirdId(c.store, kind, id);
		if (u == null) {
			u = c.store.newUser(null);
			u.username = kind + u.id;
			u.nick = defaultName(kind);
			u.autoReg = true;
			setId(u, kind, id);
		}
		return c.store.signInReply(u, c.param("deviceId"));
	}

	/** Binds the id to the signed-in account; an id bound elsewhere waits for the confirm page. */
	private JSONObject bind(Call c, String kind, String id) {
		User me = c.user();
		User other = userByThirdId(c.store, kind, id);
		if (other != null && other != me) {
			JSONObject pending = new JSONObject();
			Json.put(pending, "kind", kind);
			Json.put(pending, "id", id);
			c.store.table("bind").put(String.valueOf(me.id), pending);
			return Json.state("confirm");
		}
		setId(me, kind, id);
		return Json.put(Json.ok(), "screen_name", defaultName(kind));
	}

	/** The page that moves a pending bind from its old account to the signed-in one. */
	private String confirmBind(Call c, String prefix) {
		User me = c.user();
		Map<String, JSONObject> pending = c.store.table("bind");
		JSONObject p = pending.remove(String.valueOf(me.id));
		if (p == null) {
			return page("没有待确认的绑定", "<a href=\"" + prefix + "mbind-cancel.do\">返回</a>");
		}
		String kind = p.optString("kind");
		User other = userByThirdId(c.store, kind, p.optString("id"));
		if (other != null) {
			setId(other, kind, null);
		}
		setId(me, kind, p.optString("id"));
		return page("已绑定到当前账号", "<a href=\"" + prefix + "m-success.do\">完成</a>");
	}

	private String cancelBind(Call c) {
		User me = c.userOrNull();
		if (me != null) {
			c.store.table("bind").remove(String.valueOf(me.id));
		}
		return page("已取消绑定", "");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
				+ title + "</p>" + body + "</body></html>";
	}
}
