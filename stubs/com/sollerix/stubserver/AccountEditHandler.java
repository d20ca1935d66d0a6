package com.sollerix.stubserver;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the account page's two forms
 * (AccountUpdateTask). Changing the password checks the old one; setting the account
 * gives the signed-in user a login name and a password. Answers {"state": ...} in the states the
 * basic-info form uses (invalid_new_password, invalid_username, exist_username) plus
 * wrong_old_password.
 */
public class AccountEditHandler implements Area {
	private static final String USERNAME = "([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5]|[_]){2,20}";

	@Override
	public void register(StubServer s) {
		s.route("/account/m-modifyPassword.do", this::modifyPassword);
		s.route("/account/m-setAccount.do", this::setAccount);
	}

	private static boolean validPassword(String password) {
		return password.length() >= 6 && password.length() <= 20;
	}

	private JSONObject modifyPassword(Call c) {
		User me = c.user();
		if (!me.checkPassword(c.param("oldPassword", ""))) {
			return Json.fail("wrong_old_password", "旧密码不正确");
		}
		String password = c.param("password", "");
		if (!validPassword(password)) {
			return Json.fail("invalid_new_password", "密码应为6-20位");
		}
		me.setPassword(password);
		return Json.ok();
	}

	private JSONObject setAccount(Call c) {
		User me = c.user();
		String username = c.param("userName", "");
		String password = c.param("password", "");
		if (!validPassword(password)) {
			return Json.fail("invalid_new_password", "密码应为6-20位");
		}
		if (!username.matches(USERNAME)) {
			return Json.fail("invalid_username", "用户名应为2-20位字母、数字、汉字或下划线");
		}
		User byName = c.store.userByName(username);
		if (byName != null && byName != me) {
			return Json.fail("exist_username", "用户名已被使用");
		}
		me.username = username;
		me.setPassword(password);
		me.autoReg = false;
		return Json.ok();
	}
}
