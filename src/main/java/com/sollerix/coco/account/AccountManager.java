/*
 * Signs a user in to the remote account service and wipes local user data on sign-out. Each login
 * method posts the credentials plus the device token and reads the reply's "state". On "ok" it
 * copies the reply into an AccountInfo loaded from preferences, merges profile and bindings
 * through updateFromJson, stores the password and saves. The phone and name logins then sync
 * personal details, register push under the user id, identify the user to analytics and broadcast
 * "coco.action.after.login". Results are "ok" or a localized message. getAccount reloads
 * preferences on every call, so changes exist only after saveAccount.
 */
package com.sollerix.coco.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.g.GroupMsgSettingPrefs;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.MyGroupPrefs;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.g.UserPrefs;
import com.sollerix.coco.punchtask.PunchTaskPrefs;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户账户
 */
public class AccountManager {

	/**
	 * The login methods take their own Context argument, which hides this field inside them, but
	 * saveAccount, getAccount and refreshCalendar still use this field.
	 */
	private Context context;
	public static boolean initialized = false;

	public AccountManager(Context c) {
		context = c;
	}

	/**
	 * 清空全部笔记，或将当前用户的笔记标记为未同步
	 */
	private void refreshCalendar(boolean updateAll) {
		// The user id comes from preferences at the moment of the call, so it is whatever account
		// was last saved.
		NoteDao calendars = new NoteDao(context);

		if (updateAll)
			calendars.clearNotes();
		else
			calendars.updateAllSyncState("n", getAccount().getUserId());
	}

	/**
	 * 通过user id和密码登录coco
	 * @return 登陆结果（失败时返回原因）
	 */
	public String retrySignup(Context context, String mUserId, String mPassword) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("userid", mUserId));
		params.add(new NameValuePair("password", mPassword));
		DeviceInfo di = new DeviceInfo(context);
		params.add(new NameValuePair("deviceId", di.getTokenId()));
		String resp = HttpRequestUtil.httpPost(context,
				"https://api.calendar.example/account/retrySignup4Coco2.do", params);
		AccountInfo account = getAccount();
		String result;

		// A null or empty body means no network. A body that is not JSON or has no "state" falls
		// into the catch and returns login_failed.
		if (resp != null && resp.length() != 0) {
			try {
				JSONObject jsonobj = new JSONObject(resp);
				String status = jsonobj.getString("state");
				if (status.equals("nouser"))
					return context.getString(R.string.user_does_not_exist);
				else if (status.equals("wrongpass"))
					return context.getString(R.string.incorrect_password);
				else if (status.equals("ok")) {
					// userid arrives as a string and is parsed, so a non-numeric value such as
					// "abc" throws and returns login_failed before anything is saved.
					account.setUserId(Long.parseLong(jsonobj.getString("userid")));
					if (jsonobj.has("uuid"))
						account.setUuid(jsonobj.getString("uuid"));
					if (jsonobj.has("calendarID"))
						account.setCalendarId(jsonobj.getLong("calendarID"));
					if (jsonobj.has("calendarName"))
						account.setPrimaryCalendar(jsonobj
								.getString("calendarName"));
					if (jsonobj.has("email"))
						account.setEmail(jsonobj.getString("email"));
					// These keys and "auto_reg" are required: a missing one throws JSONException,
					// and the login fails with the account unsaved.
					account.setHttpToken(jsonobj.getString("x-365-http-key"));
					account.setHttpsToken(jsonobj.getString("x-365-https-key"));
					account.setAccountName(jsonobj.getString("username"));
					// Only an auto_reg of 1 sets autoReg; any other number, such as 0 or 2, clears
					// it.
					account.setAutoReg(jsonobj.getInt("auto_reg") == 1 ? true
							: false);
					// updateFromJson runs after the fields above, so its nick, cellphone and
					// binding values go on top; a false return stops the login without saving.
					if (!account.updateFromJson(jsonobj)) {
						return context.getString(R.string.login_failed);
					}
					account.setPassword(mPassword);
					// Unlike loginByPhone and loginAndInit, this route stops after saving, with no
					// push registration, analytics identify or after-login broadcast.
					saveAccount(account);
					result = "ok";
				} else {
					// Any state other than the three known ones becomes the generic failure
					// message.
					result = context.getString(R.string.login_failed);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return context.getString(R.string.login_failed);
			}
		} else {
			result = context.getString(R.string.login_failed_no_network);
		}
		return result;
	}

	/**
	 * 使用手机号码登录方式
	 * @return 登陆结果
	 */
	public String loginByPhone(Context context,String phoneNumber, String password){
		// Loaded before the request so that fields the reply does not carry, such as uuid and
		// calendar id, keep their stored values.
		AccountInfo account = getAccount();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	
		params.add(new NameValuePair("phoneNumber", phoneNumber));
		params.add(new NameValuePair("password", password));
		DeviceInfo di = new DeviceInfo(context);
		params.add(new NameValuePair("deviceId", di.getTokenId()));
		String str = HttpRequestUtil.httpPost(context,
				"https://api.calendar.example/account/p-login2.do", params);
		String result;
		if (str != null && str.length() != 0) {
			try {
				JSONObject jsonobj = new JSONObject(str);
				String status = jsonobj.getString("state");
				if (status.equals("nouser"))
					return context.getString(R.string.user_does_not_exist);
				else if (status.equals("wrongpass"))
					return context.getString(R.string.incorrect_password);
				else if (status.equals("ok")) {
					account.setUserId(Long.parseLong(jsonobj.getString("userid")));
					if (jsonobj.has("email"))
						account.setEmail(jsonobj.getString("email"));
					// updateFromJson runs before setPhone below, so the number the user typed
					// replaces any "cellphone" value from the reply.
					if (!account.updateFromJson(jsonobj)) {
						return context.getString(R.string.login_failed);
					}
					account.setHttpToken(jsonobj.getString("x-365-http-key"));
					account.setHttpsToken(jsonobj.getString("x-365-https-key"));
					account.setPhone(phoneNumber);
					account.setAccountName(jsonobj.getString("username"));
					account.setAutoReg(jsonobj.getInt("auto_reg") == 1 ? true
							: false);
					if (jsonobj.has("nick") && !jsonobj.isNull("nick")) {
						account.setNickname(jsonobj.getString("nick"));
					}
					// Sets the login mode to "365" and turns trial off; loginAndInit only turns
					// trial off and sets no mode.
					LoginHelper.setLoginMode("365", context);
					LoginHelper.setTrial(context, false);
					account.setPassword(password);
					// Saved before the follow-up calls, so an exception from them or from building
					// the tags still returns login_failed, but the account stays saved.
					saveAccount(account);
					AccountUtils.syncPersonalDetail(context);
					// Registers push with the user id as its account string; clearAllData later
					// registers again without one.
					XGPushManager.registerPush(context.getApplicationContext(),String.valueOf(account.getUserId()));
					JSONObject tags = new JSONObject();
					tags.put("name", account.getNickname());
					tags.put("email", account.getEmail());
					tags.put("mobile", account.getPhone());
					tags.put("登录类型", "手机号登录");
					ZhugeSDK.getInstance().identify(context.getApplicationContext(), String.valueOf(account.getUserId()), tags);
				} else {
					// A "failed" state that carries "msg" returns the server's text as it is;
					// every other state gets the generic failure string.
					if (status.equals("failed") && jsonobj.has("msg")) {
						return jsonobj.getString("msg");
					} else {
						return context.getString(R.string.login_failed);
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return context.getString(R.string.login_failed);
			}
			// Reached only from the "ok" branch, because every other branch returns, so the
			// broadcast always follows a saved account.
			context.sendBroadcast(new Intent("coco.action.after.login"));
			LogUtil.logTagged("MyAccountManager", "loginByPhone", "COCO_ACTION_AFTER_LOGIN");
			result = "ok";
		} else {
			result = context.getString(R.string.login_failed_no_network);
		}

		return result;
	}

	
	/**
	 * loginAndInit，通过账户名登录
	 * @param name 用户名
	 * @param password 密码
	 * @return 登录结果
	 */
	public String loginAndInit(Context context,String name, String password, boolean createAccount) {

		AccountInfo account = getAccount();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("username", name));
		params.add(new NameValuePair("password", password));
		DeviceInfo di = new DeviceInfo(context);
		params.add(new NameValuePair("deviceId", di.getTokenId()));

		String resp;
		resp = HttpRequestUtil.httpPost(context,
				"https://api.calendar.example/account/signup4clientV4.do", params);
		// 响应中含有令牌，只记录长度
		LogUtil.logTagged("MyAccountManager", "loginAndInit", "res length = " + (resp == null ? 0 : resp.length()));
		String result;

		if (resp != null && resp.length() != 0) {
			try {
				JSONObject jsonobj = new JSONObject(resp);
				String status = jsonobj.getString("state");
				if (status.equals("nouser"))
					return context.getString(R.string.user_does_not_exist);
				else if (status.equals("wrongpass"))
					return context.getString(R.string.incorrect_password);
				else if (status.equals("ok")) {
					// The reply is handled as in retrySignup: userid is parsed as a long, and
					// uuid, calendar and email are applied only when present.
					account.setUserId(Long.parseLong(jsonobj.getString("userid")));
					if (jsonobj.has("uuid"))
						account.setUuid(jsonobj.getString("uuid"));
					if (jsonobj.has("calendarID"))
						account.setCalendarId(jsonobj.getLong("calendarID"));
					if (jsonobj.has("calendarName"))
						account.setPrimaryCalendar(jsonobj
								.getString("calendarName"));
					if (jsonobj.has("email"))
						account.setEmail(jsonobj.getString("email"));
					account.setHttpToken(jsonobj.getString("x-365-http-key"));
					account.setHttpsToken(jsonobj.getString("x-365-https-key"));
					// Stores the name the user typed rather than the reply's "username", which
					// retrySignup and loginByPhone use.
					account.setAccountName(name);
					account.setAutoReg(jsonobj.getInt("auto_reg") == 1 ? true
							: false);
					if (!account.updateFromJson(jsonobj)) {
						return context.getString(R.string.login_failed);
					}
					LoginHelper.setTrial(context, false);
					account.setPassword(password);
					saveAccount(account);
					AccountUtils.syncPersonalDetail(context);
					XGPushManager.registerPush(context.getApplicationContext(),String.valueOf(account.getUserId()));
					JSONObject tags = new JSONObject();
					tags.put("name", account.getNickname());
					tags.put("email", account.getEmail());
					tags.put("mobile", account.getPhone());
					tags.put("登录类型", "账号登录");
					ZhugeSDK.getInstance().identify(context.getApplicationContext(), String.valueOf(account.getUserId()), tags);
				} else {
					// Unlike loginByPhone, no server "msg" is passed through here.
					return context.getString(R.string.login_failed);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return context.getString(R.string.login_failed);
			}
			context.sendBroadcast(new Intent("coco.action.after.login"));
			LogUtil.logTagged("MyAccountManager", "loginAndInit", "COCO_ACTION_AFTER_LOGIN");
			result = "ok";
		} else {
			result = context.getString(R.string.login_failed_no_network);
		}

		return result;
	}

	// 清除同步状态信息
	public void clearSyncPrefs() {
		// Empties the whole "syncPref" file with a synchronous commit; clearAllData calls it near
		// the end of its resets.
		SharedPreferences sharedPref = context.getSharedPreferences("syncPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存账户信息
	 * @param accountInfo
	 * @return 保存结果
	 */
	public boolean saveAccount(AccountInfo accountInfo) {
		// Delegates to AccountInfo.save with this manager's context, so the boolean is that
		// commit's result.
		return accountInfo.save(context);
	}

	/**
	 * 清除本地用户数据，同步进行中时不清除
	 * @return 是否已清除
	 */
	public boolean clearAllData(boolean updateAll) {
		// While a sync runs it only shows a toast and returns false, leaving all data untouched.
		if (SyncNotifier.getInstance().isSyncing()) {
			Toast.makeText(context, R.string.after_syn_retry, Toast.LENGTH_LONG)
					.show();
			return false;
		}
		// Saving a blank AccountInfo stores user id 0, which isLoggedIn reads as signed out, and
		// writes a null password.
		saveAccount(new AccountInfo());
		new ScheduleDao(context).clearUserData();

		AlarmScheduler.getInstance(context).clearAllAlarms();

		refreshCalendar(updateAll);
		LoginHelper.clearLoginState(context);
		new NotifyPrefs(context).clearAll();
		new UserPrefs(context).clearUser();
		new SyncPrefs(context).clearSync();
		
		new GuidePrefs(context).setMyHuodong(false);
		// Registers push again without the user id used at login.
		XGPushManager.registerPush(context.getApplicationContext());
		new GroupMsgSettingPrefs(context).resetSettings();

		clearSyncPrefs();
		new DeviceInfo(context).ensureTokenId();
		
		new MessageStatus(context).clear();
		new MyGroupPrefs(context).clearList();
		new PunchTaskPrefs(context).clear();
		return true;
	}

	/**
	 * 获取当前用户帐号
	 * @return 用户帐号
	 */
	public AccountInfo getAccount() {
		// Each call builds a new instance from preferences; edits to it persist only through
		// saveAccount.
		return AccountInfo.load(context);
	}

}
