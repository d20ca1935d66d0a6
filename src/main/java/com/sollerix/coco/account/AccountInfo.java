/*
 * Holds one user's account profile and third-party bindings, and moves it between memory, the
 * private "account" SharedPreferences file and a login reply's JSON. load builds a new instance
 * from the stored keys and fills in defaults for missing ones. Callers change it through setters
 * or updateFromJson, and save writes every field back in one commit. No instance is cached: each
 * load reads the file again, so an edit reaches other readers only after save. isLoggedIn treats a
 * stored user id above zero as signed in.
 */
package com.sollerix.coco.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.coco.utils.LogUtil;

import org.json.JSONObject;

/**
 * 保存账户信息
 */
public class AccountInfo {

	private String nickname = "";// 用户昵称
	/**
	 * Has no initializer, so a new instance holds null here; load puts an empty string in its
	 * place when the key is missing.
	 */
	private String email;// 用户邮箱
	private String accountName = "";// 登录用户名
	private String googlePassword = ""; // google 帐号密码
	private String authToken = ""; // 授权码
	/**
	 * Filled from the login reply's "uuid" key only when that key is present; otherwise the loaded
	 * value stays.
	 */
	private String uuid = "";
	private String primaryCalendar = "我的日历";// 主日历名称
	/**
	 * Above zero means signed in, as isLoggedIn checks. Login replies carry it as a string, which
	 * AccountManager parses with Long.parseLong.
	 */
	private long userId = 0;// 用户id
	private long calendarId = 0; // 主日历id
	private long syncTime = 0; // 同步时间
	/**
	 * save never writes this field. It stores the current clock time under "update_time" instead,
	 * so a value set here is replaced after the next save and load.
	 */
	private long updateTime = 0; // 上次更新用户信息的时间
	private String phone = "";
	/**
	 * updateFromJson overwrites this on every call and makes it false when the reply has no
	 * "hasGoogle".
	 */
	private boolean hasGoogle = false;
	private String token = "";
	/**
	 * Null on a new instance, while load and updateFromJson use an empty string for "no binding".
	 */
	private String weixinId;
	private String weixinName;
	private boolean autoReg = false;
	private String weiboId;
	private String screenName = "";
	private String weiboToken = "";
	private String weiboTokenSecret = "";

	/**
	 * Null on a new instance. load uses "0" when the key is missing, and updateFromJson sets "0"
	 * when the reply has no weibo id.
	 */
	private String weiboBind;
	/**
	 * The Baidu and 360 fields are filled only from preferences or setters; updateFromJson never
	 * touches them.
	 */
	private long baiduId = 0;
	private String baiduName = "";
	private String baiduBind;
	private long qh360Id = 0;
	private String qh360Name = "";
	private String qh360Bind;
	/**
	 * updateFromJson resets the qt group, and likewise the qz group, to an empty id with bind "0"
	 * when the reply lacks "qqweibo" or "qqzone".
	 */
	private String qt = "";
	private String qtName = "";
	private String qtBind = "";
	private String qz = "";
	private String qzName = "";
	private String qzBind = "";
	private String qzToken = "";

	/**
	 * Both tokens come from the login reply's "x-365-http-key" and "x-365-https-key". They are
	 * null on a new instance and empty after a load that finds no key.
	 */
	private String httpToken;
	private String httpsToken;
	/**
	 * Null unless set; AccountManager sets it only after a login reply with state "ok".
	 */
	private String password;

	/**
	 * Every call returns a new instance. With a null context no preferences are read and the
	 * defaults remain, so userId stays 0 and the account counts as signed out.
	 */
	public static AccountInfo load(Context c) {
		AccountInfo mInfo = new AccountInfo();

		if (c != null) {

			// These keys must match the ones save writes: the account name lives under "name", and
			// the Baidu and 360 ids under "baidu" and "qh360".
			SharedPreferences prefs = c
					.getSharedPreferences("account", Context.MODE_PRIVATE);
			mInfo.setNickname(prefs.getString("nickname", ""));
			mInfo.setAccountName(prefs.getString("name", ""));
			mInfo.setGooglePassword(prefs.getString("google_password", ""));
			mInfo.setUserId(prefs.getLong("userid", 0));
			mInfo.setUuid(prefs.getString("uuid", ""));
			mInfo.setCalendarId(prefs.getLong("calendar", 0));
			mInfo.setUpdateTime(prefs.getLong("update_time", 0));
			mInfo.setAuthToken(prefs.getString("authToken",""));
			mInfo.setPrimaryCalendar(prefs.getString("primary_calendar",
					"我的日历"));
			mInfo.setHasGoogle(prefs.getBoolean("has_google", false));
			mInfo.setEmail(prefs.getString("email", ""));
			mInfo.setWeixinId(prefs.getString("weixin_id", ""));
			mInfo.setWeixinName(prefs.getString("weixin_name", ""));
			mInfo.setScreenName(prefs.getString("screen_name", ""));
			mInfo.setWeiboId(prefs.getString("weibo_id", ""));
			mInfo.setWeiboToken(prefs.getString("weibo_token", ""));
			mInfo.setWeiboTokenSecret(prefs
					.getString("weibo_token_secret", ""));
			// Bind flags default to "0" for weibo, Baidu and 360, but to an empty string for the
			// qt and qz groups.
			mInfo.setWeiboBind(prefs.getString("weibobind", "0"));
			mInfo.setBaiduName(prefs.getString("baiduName", ""));
			mInfo.setBaiduId(prefs.getLong("baidu", 0));
			mInfo.setBaiduBind(prefs.getString("baidubind", "0"));
			mInfo.setQh360Id(prefs.getLong("qh360", 0));
			mInfo.setQh360Name(prefs.getString("qh360Name", ""));
			mInfo.setQh360Bind(prefs.getString("qhbind", "0"));
			mInfo.setQt(prefs.getString("qt", ""));
			mInfo.setQtBind(prefs.getString("qtbind", ""));
			mInfo.setQtName(prefs.getString("qtname", ""));
			mInfo.setQz(prefs.getString("qz", ""));
			mInfo.setQzBind(prefs.getString("qzbind", ""));
			mInfo.setQzName(prefs.getString("qzname", ""));
			mInfo.setQzToken(prefs.getString("qztoken", ""));
			mInfo.setAutoReg(prefs.getBoolean("autoReg", false));
			mInfo.setPhone(prefs.getString("phone", ""));
			mInfo.setToken(prefs.getString("token", ""));
			mInfo.setHttpToken(prefs.getString("http_token", ""));
			// Assigned directly with a null default, so a missing key leaves password null rather
			// than empty.
			mInfo.password = prefs.getString("password", null);
			mInfo.setHttpsToken(prefs.getString("https_token", ""));

		}

		return mInfo;
	}

	/**
	 * Reads the stored account through AccountManager on each call. A blank account saved by
	 * clearAllData has userId 0 and so reports false.
	 */
	public static boolean isLoggedIn(Context c) {
		AccountManager am = new AccountManager(c);
		return am.getAccount().getUserId() > 0;
	}

	/**
	 * The password of the last successful login (null once logged out), used to fetch new tokens.
	 */
	public static String getSavedPassword(Context c) {
		// Reads the same "password" key that save writes, without loading the rest of the account.
		SharedPreferences prefs = c
				.getSharedPreferences("account", Context.MODE_PRIVATE);
		return prefs.getString("password", null);
	}

	public String getPrimaryCalendar() {
		return primaryCalendar;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setHttpToken(String httpToken) {
		this.httpToken = httpToken;
	}

	public String getWeiboBind() {
		return weiboBind;
	}

	public void setHttpsToken(String httpsToken) {
		this.httpsToken = httpsToken;
	}

	public String getBaiduBind() {
		return baiduBind;
	}

	public String getQh360Bind() {
		return qh360Bind;
	}

	public String getWeixinName() {
		return weixinName;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public String getHttpToken() {
		return httpToken;
	}

	/**
	 * Keeps the field initializers: empty strings, zeros and the default calendar name. Email,
	 * password, the http and https tokens, the weixin and weibo ids, and the weibo, Baidu and 360
	 * bind flags stay null.
	 */
	public AccountInfo() {
	}

	public void setBaiduId(long baiduId) {
		this.baiduId = baiduId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setHasGoogle(boolean hasGoogle) {
		this.hasGoogle = hasGoogle;
	}

	public boolean isHasGoogle() {
		return hasGoogle;
	}

	/**
	 * The AccountManager login methods call this right before saveAccount, so the password reaches
	 * preferences with that save.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Writes every field through one editor and returns commit's result, which is synchronous and
	 * reports whether the write succeeded. load reads back these same keys.
	 */
	public boolean save(Context c) {
		SharedPreferences prefs = c
				.getSharedPreferences("account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("name", this.getAccountName());
		LogUtil.logDebug("save ", "this.getAccountName() " + this.getAccountName());
		editor.putString("google_password", this.getGooglePassword());
		editor.putString("uuid", this.getUuid());
		editor.putLong("calendar", this.getCalendarId());
		editor.putLong("userid", this.getUserId());
		// Stores the time of this save rather than the updateTime field.
		editor.putLong("update_time", System.currentTimeMillis());
		editor.putString("authToken", this.getAuthToken());
		editor.putString("primary_calendar", this.getPrimaryCalendar());
		editor.putBoolean("has_google", this.isHasGoogle());

		editor.putString("weixin_id", this.getWeixinId());
		editor.putString("weixin_name", this.getWeixinName());
		editor.putString("weibo_id", this.getWeiboId());
		editor.putString("screen_name", this.getScreenName());
		editor.putString("weibo_token", this.getWeiboToken());
		editor.putString("weibo_token_secret", this.getWeiboTokenSecret());
		editor.putString("weibobind", this.getWeiboBind());
		editor.putString("baiduName", this.getBaiduName());
		editor.putLong("baidu", this.getBaiduId());
		editor.putString("baidubind", this.getBaiduBind());
		editor.putLong("qh360", this.getQh360Id());
		editor.putString("qh360Name", this.getQh360Name());
		editor.putString("qhbind", this.getQh360Bind());
		editor.putString("qt", this.getQt());
		editor.putString("qtbind", this.getQtBind());
		editor.putString("qtname", this.getQtName());
		editor.putString("qz", this.getQz());
		editor.putString("qzbind", this.getQzBind());
		editor.putString("qzname", this.getQzName());
		editor.putString("qztoken", this.getQzToken());
		editor.putString("email", this.getEmail());

		editor.putString("phone", this.getPhone());
		editor.putBoolean("autoReg", this.isAutoReg());
		editor.putString("nickname", nickname);
		editor.putString("token", token);
		editor.putString("http_token", httpToken);
		// A null password, as on a new AccountInfo, leaves getSavedPassword returning null
		// afterwards.
		editor.putString("password", password);
		editor.putString("https_token", httpsToken);
		return editor.commit();
	}

	/**
	 * Merges the profile and binding keys of a login reply into this instance and returns true. It
	 * returns false if any JSON access throws, and fields set before the failure stay changed.
	 * Nothing is saved here.
	 */
	public boolean updateFromJson(JSONObject object) {
		try {
			setHasGoogle(object.optBoolean("hasGoogle", false));
			// Phone and nickname change only when their key is present and non-null; otherwise the
			// loaded values stay.
			if (object.has("cellphone") && !object.isNull("cellphone")) {
				setPhone(object.getString("cellphone"));
			}

			if (object.has("nick") && !object.isNull("nick")) {
				setNickname(object.getString("nick"));
			}
			// Each binding block follows one rule. A present, non-null id copies the id and its
			// optional name, token and bind keys; a missing or null id clears the id and sets the
			// bind flag to "0".
			if (object.has("weibo") && !object.isNull("weibo")) {
				String weiboId = object.getString("weibo");
				setWeiboId(weiboId);
				// An empty weibo id is stored, but the name, token and bind keys are then skipped,
				// so their earlier values stay.
				if (weiboId.length() > 0) {
					if (object.has("weiboScreenName")) {
						setScreenName(object.getString("weiboScreenName"));
					}
					if (object.has("weiboToken")) {
						setWeiboToken(object.getString("weiboToken"));
					}
					if (object.has("weiboTokenSecret")) {
						setWeiboTokenSecret(object
								.getString("weiboTokenSecret"));
					}
					if (object.has("bind")) {
						setWeiboBind(object.getString("bind"));
					}
				}
			} else {
				setWeiboId("");
				setWeiboBind("0");
			}

			if (object.has("weixin") && !object.isNull("weixin")) {
				setWeixinId(object.getString("weixin"));
				if (object.has("weixinName")) {
					setWeixinName(object.getString("weixinName"));
				}
			} else {
				// Weixin has no bind flag here, so only the id is cleared and weixinName keeps its
				// old value.
				setWeixinId("");
			}

			if (object.has("qqweibo") && !object.isNull("qqweibo")) {
				setQt(object.getString("qqweibo"));
				if (object.has("qqweiboName")) {
					setQtName(object.getString("qqweiboName"));
				}
				if (object.has("qqweiboBind")) {
					setQtBind(object.getString("qqweiboBind"));
				}
			} else {
				setQt("");
				setQtBind("0");
			}

			if (object.has("qqzone") && !object.isNull("qqzone")) {
				setQz(object.getString("qqzone"));
				if (object.has("qqzoneToken")) {
					setQzToken(object.getString("qqzoneToken"));
				}
				if (object.has("qqzoneName")) {
					setQzName(object.getString("qqzoneName"));
				}
				if (object.has("qqzoneBind")) {
					setQzBind(object.getString("qqzoneBind"));
				}
			} else {
				setQz("");
				setQzBind("0");
			}
			return true;
		} catch (Exception e) {
		}
		// Reached only when the try block threw. The AccountManager login methods turn false into
		// the login_failed message without saving.
		return false;
	}

	public String getToken() {
		return token;
	}

	public void setQh360Id(long qh360Id) {
		this.qh360Id = qh360Id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAutoReg(boolean autoReg) {
		this.autoReg = autoReg;
	}

	public String getPhone() {
		return phone;
	}

	public void setCalendarId(long calendarId) {
		this.calendarId = calendarId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isAutoReg() {
		return autoReg;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setQzToken(String qzToken) {
		this.qzToken = qzToken;
	}

	public String getEmail() {
		return email;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getQzToken() {
		return qzToken;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setWeiboTokenSecret(String weiboTokenSecret) {
		this.weiboTokenSecret = weiboTokenSecret;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public void setBaiduName(String baiduName) {
		this.baiduName = baiduName;
	}

	public String getWeiboTokenSecret() {
		return weiboTokenSecret;
	}

	public void setQh360Name(String qh360Name) {
		this.qh360Name = qh360Name;
	}

	public long getBaiduId() {
		return baiduId;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public String getBaiduName() {
		return baiduName;
	}

	public void setQtName(String qtName) {
		this.qtName = qtName;
	}

	public long getQh360Id() {
		return qh360Id;
	}

	public void setQtBind(String qtBind) {
		this.qtBind = qtBind;
	}

	public String getQh360Name() {
		return qh360Name;
	}

	public void setQz(String qz) {
		this.qz = qz;

	}

	public String getQt() {
		return qt;
	}

	public void setQzName(String qzName) {
		this.qzName = qzName;
	}

	public String getQtName() {
		return qtName;
	}

	public void setQzBind(String qzBind) {
		this.qzBind = qzBind;
	}

	public String getQtBind() {
		return qtBind;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getQz() {
		return qz;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getQzName() {
		return qzName;
	}

	public void setGooglePassword(String googlePassword) {
		this.googlePassword = googlePassword;
	}

	public String getQzBind() {
		return qzBind;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setPrimaryCalendar(String primaryCalendar) {
		this.primaryCalendar = primaryCalendar;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGooglePassword() {
		return googlePassword;
	}

	/**
	 * updateFromJson writes "0" here when the reply has no weibo id; other values come from the
	 * reply's "bind" key.
	 */
	public void setWeiboBind(String weiboBind) {
		this.weiboBind = weiboBind;
	}

	public long getCalendarId() {
		return calendarId;
	}

	public void setBaiduBind(String baiduBind) {
		this.baiduBind = baiduBind;
	}

	public long getUserId() {
		return userId;
	}

	public void setQh360Bind(String qh360Bind) {
		this.qh360Bind = qh360Bind;
	}

	public String getUuid() {
		return uuid;
	}

	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}
}
