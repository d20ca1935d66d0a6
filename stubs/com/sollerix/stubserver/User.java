package com.sollerix.stubserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): one account. The password is
 * kept as the lowercase hex MD5 the app sends at login (registration sends it plain).
 */
public class User {
	public final long id;
	public final String uuid;
	public final long created;
	public String username;
	public String email;
	public String phone;
	public String nick;
	/** MD5 of the password; null for an account made by a QQ, WeChat or Weibo login. */
	public String passwordMd5;
	public boolean autoReg;
	public long calendarId;
	public String calendarName;
	public boolean hasGoogle;
	public String qq;
	public String qqName;
	public String weixin;
	public String weixinName;
	public String weibo;
	public String weiboName;
	public String head = "";

	User(long id, String uuid, long created) {
		this.id = id;
		this.uuid = uuid;
		this.created = created;
	}

	public void setPassword(String password) {
		passwordMd5 = md5Form(password);
	}

	/** True when the given password (plain or as its MD5) is this account's. */
	public boolean checkPassword(String password) {
		return passwordMd5 != null && password != null && passwordMd5.equals(md5Form(password));
	}

	/** The MD5 form of a password: a 32-digit lowercase hex string is taken as already hashed. */
	static String md5Form(String password) {
		if (password == null) {
			return null;
		}
		if (password.matches("[0-9a-f]{32}")) {
			return password;
		}
		return md5(password);
	}

	/** Lowercase hex MD5 of the text in the platform charset, as the app's Md5Util makes it. */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public String displayName() {
		if (nick != null && nick.length() > 0) {
			return nick;
		}
		return username;
	}

	/**
	 * The account fields the sign-in replies carry (AccountManager and AccountInfo.updateFromJson
	 * read them), without the keys.
	 */
	JSONObject toJson() {
		JSONObject o = Json.ok();
		Json.put(o, "userid", id);
		Json.put(o, "uuid", uuid);
		Json.put(o, "username", username);
		Json.put(o, "auto_reg", autoReg ? 1 : 0);
		Json.put(o, "calendarID", calendarId);
		Json.put(o, "calendarName", calendarName);
		Json.put(o, "hasGoogle", hasGoogle);
		if (email != null) {
			Json.put(o, "email", email);
		}
		if (nick != null) {
			Json.put(o, "nick", nick);
		}
		if (phone != null) {
			Json.put(o, "cellphone", phone);
		}
		if (weibo != null) {
			Json.put(o, "weibo", weibo);
			Json.put(o, "weiboScreenName", weiboName);
			Json.put(o, "bind", "1");
		}
		if (weixin != null) {
			Json.put(o, "weixin", weixin);
			Json.put(o, "weixinName", weixinName);
		}
		if (qq != null) {
			Json.put(o, "qqzone", qq);
			Json.put(o, "qqzoneName", qqName);
			Json.put(o, "qqzoneBind", "1");
		}
		return o;
	}
}
