/*
 * Exposes native features to page JavaScript through the object MyWebView registers as
 * AliansBridge: sharing, account data, signed request headers, payment, schedules, app launching,
 * and today's weather and location data. Each method works through the owning MyWebView, so the
 * bridge and view share currentUrl, backUrl, shareContent, scheduleStore and hotSpotManager.
 * getUserId, getToken, getEncryptHeaders and startActivity first test the host of currentUrl with
 * isAppPage and return an empty value or do nothing when it fails. Results go back to the page as
 * plain values or JSON strings.
 */
package com.sollerix.coco.view.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.infolist.CalendarDayInfo;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.pay.WxPayLauncher;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.LocationUpdatePrefs;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.services.AlarmService;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.EncryptUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.PackageUtils;
import com.sollerix.coco.view.LoginPromoteActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//webview的js桥类
public class ProxyBridge {
	/**
	 * Every method reaches the Context and the shared page state through this view.
	 */
	final MyWebView webView;

	public ProxyBridge(MyWebView webView) {
		this.webView = webView;
	}

	// The app's own pages: those from its *.example hosts.
	private static boolean isAppPage(Uri uri) {
		String host = uri.getHost();
		// Lowercasing makes the suffix test case-insensitive: a host of "m.coco.example" passes,
		// while a bare "example" host or a null host, as for the initial empty currentUrl, fails.
		return host != null && host.toLowerCase().endsWith(".example");
	}

	/**
	 * Builds a ShareActivity intent from the optional title, content, link, image and isEvent keys
	 * plus a channel index derived from jsonChannel; image travels as web_image. Any exception,
	 * from malformed JSON to a failed startActivity, ends in a failure toast and no share.
	 */
	@JavascriptInterface
	public void shareTo(String jsonPrarms, String jsonChannel) {
		Intent i = new Intent();
		try {
			JSONObject paramJSON = new JSONObject(jsonPrarms);
			i.putExtra("channel", ShareActivity.channelIndex(jsonChannel));
			if (paramJSON.has("title"))
				i.putExtra("title", paramJSON.getString("title"));
			if (paramJSON.has("content"))
				i.putExtra("content", paramJSON.getString("content"));
			if (paramJSON.has("link"))
				i.putExtra("link", paramJSON.getString("link"));
			if (paramJSON.has("image"))
				i.putExtra("web_image", paramJSON.getString("image"));
			if (paramJSON.has("isEvent"))
				i.putExtra("isEvent", paramJSON.getBoolean("isEvent"));
			i.setClass(webView.getContext(), ShareActivity.class);
			webView.getContext().startActivity(i);
		} catch (Exception e) {
			Toast.makeText(webView.getContext(), "分享失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Stores text the page wants shared; MyWebView.getShareContent hands it to the native side.
	 */
	@JavascriptInterface
	public void setShareContent(String content) {
		webView.shareContent = content;
	}

	/**
	 * Same key mapping as shareTo but without a channel, and with an extra head key passed on as
	 * header; errors end the same way.
	 */
	@JavascriptInterface
	public void share(String jsonPrarms) {
		Intent i = new Intent();
		try {
			JSONObject paramJSON = new JSONObject(jsonPrarms);
			if (paramJSON.has("title"))
				i.putExtra("title", paramJSON.getString("title"));
			if (paramJSON.has("content"))
				i.putExtra("content", paramJSON.getString("content"));
			if (paramJSON.has("link"))
				i.putExtra("link", paramJSON.getString("link"));
			if (paramJSON.has("image"))
				i.putExtra("web_image", paramJSON.getString("image"));
			if (paramJSON.has("isEvent"))
				i.putExtra("isEvent", paramJSON.getBoolean("isEvent"));
			if (paramJSON.has("head"))
				i.putExtra("header", paramJSON.getString("head"));
			i.setClass(webView.getContext(), ShareActivity.class);
			webView.getContext().startActivity(i);
		} catch (Exception e) {
			Toast.makeText(webView.getContext(), "分享失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns the account id only on an app page, else 0; before any loadUrl, currentUrl is empty,
	 * so the result is 0.
	 */
	@JavascriptInterface
	public long getUserId() {
		Uri uri = Uri.parse(webView.currentUrl);
		if (!isAppPage(uri)) {
			return 0;
		}
		AccountManager am = new AccountManager(webView.getContext());
		return am.getAccount().getUserId();
	}

	/**
	 * Same host check as getUserId, giving an empty string instead of the token when it fails.
	 */
	@JavascriptInterface
	public String getToken() {
		Uri uri = Uri.parse(webView.currentUrl);
		if (!isAppPage(uri)) {
			return "";
		}
		AccountManager am = new AccountManager(webView.getContext());
		return am.getAccount().getToken();
	}

	/**
	 * Returns a JSON object string of the headers EncryptUtils derives from url, the device token
	 * id and the account's HTTP ticket. It yields "{}" when currentUrl is not an app page, when
	 * v.a(ticket) is true, or when encryptHeaders returns null; an entry whose put fails is
	 * skipped while the rest are kept.
	 */
	@JavascriptInterface
	public String getEncryptHeaders(String url) {
		Log.d("token", url);
		JSONObject jsonObject = new JSONObject();
		Uri uri = Uri.parse(webView.currentUrl);
		if (!isAppPage(uri)) {
			return jsonObject.toString();
		}
		AccountManager am = new AccountManager(webView.getContext());
		DeviceInfo deviceInfo = new DeviceInfo(webView.getContext());
		String tokenId = deviceInfo.getTokenId();
		String ticket = am.getAccount().getHttpToken();
		if (v.a(ticket)) {
			return jsonObject.toString();
		}
		Map<String, String> headers = EncryptUtils.encryptHeaders(url, tokenId, ticket);
		if (null != headers) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				try {
					jsonObject.put(entry.getKey(), entry.getValue());
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
			}
		}
		return jsonObject.toString();
	}

	/**
	 * The view's Context must be an Activity, or the cast throws ClassCastException.
	 */
	@JavascriptInterface
	public void back() {
		Activity activity = (Activity) webView.getContext();
		activity.finish();
	}

	/**
	 * Both strings go unchanged to WxPayLauncher, and true is returned as soon as startPay
	 * returns, without looking at its outcome.
	 */
	@JavascriptInterface
	public boolean nativeTenpay(String params1, String params2) {
		Log.d("PAY", "params : " + params1 + " " + params2);
		new WxPayLauncher().startPay(webView.getContext(), params1, params2);
		return true;
	}

	/**
	 * A true flag opens the url inside HuodongWebView; false hands it to whichever app handles
	 * ACTION_VIEW for that Uri.
	 */
	@JavascriptInterface
	public void openUrlWithNewActivity(String url, boolean startByBrowser) {
		LogUtil.printConsole("The onpenUrlWithNewActivity: " + url);
		if (startByBrowser) {
			Intent intent = new Intent(webView.getContext(),
					HuodongWebView.class);
			intent.putExtra("url", url);
			webView.getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			webView.getContext().startActivity(intent);
		}
	}

	/**
	 * The title extra is added only for a non-null titleName; the url extra is always set.
	 */
	@JavascriptInterface
	public void openTitleWebView(String url, String titleName) {
		Intent intent = new Intent(webView.getContext(), HuodongWebView.class);
		if (titleName != null)
			intent.putExtra("title", titleName);
		intent.putExtra("url", url);
		webView.getContext().startActivity(intent);
	}

	@JavascriptInterface
	public String getMac() {
		WifiManager wm = (WifiManager) webView.getContext()
				.getSystemService(
						Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Starts AlarmService with the coco.action.GET_NOTIFY action; nothing is returned to the page.
	 */
	@JavascriptInterface
	public void getNotify() {
		Intent intent = new Intent(webView.getContext(), AlarmService.class);
		intent.setAction("coco.action.GET_NOTIFY");
		webView.getContext().startService(intent);
	}

	/**
	 * Each call makes a fresh random UUID, records it in the view's scheduleStore and returns that
	 * same value.
	 */
	@JavascriptInterface
	public String getScheduleToken() {
		String token = UUID.randomUUID().toString();
		webView.scheduleStore.recordToken(token);
		return token;
	}

	/**
	 * Expects JSON shaped like {"schedule": {...}, "alarms": [n, ...]}. The schedule gets the
	 * current account as owner, a new UUID and the primary calendar, then is inserted. The UUID is
	 * returned only for a positive insert id; otherwise, or on a JSONException, the result is
	 * null.
	 */
	@JavascriptInterface
	public String addSchedule(String params) {
		LogUtil.printConsole("The add schedule is: " + params);
		try {
			ScheduleDao scheduleDao = new ScheduleDao(webView.getContext());
			JSONObject json = new JSONObject(params);
			Schedule schedule = new Schedule(json.getJSONObject("schedule"));
			schedule.setOwnerId(new AccountManager(webView.getContext())
					.getAccount().getUserId());
			schedule.setUuid(UUID.randomUUID().toString());
			schedule.setCalendarId(scheduleDao.getPrimaryCalendarId());
			long scheduleId = scheduleDao.addSchedule(schedule);
			// Alarms are attached only after a successful insert, once the schedule carries its
			// id; for "alarms": [10, 30] the helper receives the list [10, 30].
			if (scheduleId > 0) {
				schedule.setScheduleId(scheduleId);
				if (json.has("alarms")) {
					List<Integer> alarms = new ArrayList<Integer>();
					JSONArray alarmsArray = json.getJSONArray("alarms");
					for (int i = 0; i < alarmsArray.length(); i++) {
						alarms.add(alarmsArray.getInt(i));
					}
					ScheduleAlarmHelper scheduleAlarmHelper = new ScheduleAlarmHelper();
					scheduleAlarmHelper.addAlarms(webView.getContext(), alarms,
							schedule);
				}
				return schedule.getUuid();
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs the one-argument addSchedule; unless v.a(uuid) holds for its result, it marks marker in
	 * the view's hotSpotManager and broadcasts com.coco.action.hot_spot_update. The uuid, or null,
	 * is returned either way.
	 */
	@JavascriptInterface
	public String addSchedule(String params, String marker) {
		String uuid = addSchedule(params);
		if (!v.a(uuid)) {
			webView.hotSpotManager.markItemAdded(marker);
			webView.getContext().sendBroadcast(
					new Intent("com.coco.action.hot_spot_update"));
		}
		return uuid;
	}

	/**
	 * Follows only while a network is available, otherwise shows the no-network toast. ownerId
	 * must be a decimal long string, since Long.valueOf throws on anything else; the BridgeHandler
	 * records a stat event for each message it receives.
	 */
	@JavascriptInterface
	public void addScheduleAlarm(String uuid, String ownerId) {
		if (NetworkUtil.isNetworkAvailable(webView.getContext())) {
			ScheduleAlarmHelper scheduleAlarmHelper = new ScheduleAlarmHelper();
			scheduleAlarmHelper.followSchedule(webView.getContext(), uuid,
					Long.valueOf(ownerId), new BridgeHandler(this));
		} else {
			Toast.makeText(webView.getContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Null or empty params do nothing. Otherwise the schedule is inserted only when the DAO has no
	 * schedule for the uuid argument, which is the key checked rather than any uuid inside params,
	 * and a successful insert gets a single alarm of value 0.
	 */
	@JavascriptInterface
	public void follow(String params, String uuid) {
		if (params != null && !params.equals("")) {
			try {
				JSONObject json = new JSONObject(params);
				Schedule schedule = new Schedule(
						json.getJSONObject("schedule"));
				ScheduleDao scheduleDao = new ScheduleDao(webView.getContext());
				Schedule same = scheduleDao.getScheduleByUuid(uuid);
				if (same == null) {
					if (scheduleDao.insertSchedule(schedule) > 0) {
						List<Integer> alarms = new ArrayList<Integer>();
						alarms.add(0);
						new ScheduleAlarmHelper().addAlarms(
								webView.getContext(), alarms, schedule);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes a JSON array of UUID strings and returns, as a JSON array string in input order, those
	 * LinkPrefs reports as stored; for ["a","b"] with only "b" stored the result is ["b"].
	 * Malformed input returns what was collected before the error, at worst "[]".
	 */
	@JavascriptInterface
	public String getScheduleAlarmStatus(String uuids) {
		JSONArray result = new JSONArray();
		try {
			JSONArray uuidArray = new JSONArray(uuids);
			LinkPrefs followStore = new LinkPrefs(webView.getContext());
			for (int i = 0; i < uuidArray.length(); i++) {
				String uuid = uuidArray.getString(i);
				if (followStore.hasSchedule(webView.getContext(), uuid)) {
					// Index result.length() appends to the end of the array.
					result.put(result.length(), uuid);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Only an app page can start an activity, and the class name is resolved inside this app's own
	 * package.
	 */
	@JavascriptInterface
	public void startActivity(String className, String params) {
		if (!isAppPage(Uri.parse(webView.currentUrl))) {
			return;
		}
		Intent i = new Intent();
		i.setComponent(new ComponentName(webView.getContext().getPackageName(),
				className));
		webView.getContext().startActivity(i);
	}

	/**
	 * Returns false when the package is not installed or has no launch intent; otherwise it starts
	 * the launch activity in a new task and returns true.
	 */
	@JavascriptInterface
	public boolean openByPackageName(String packageName) {
		PackageManager packageManager = webView.getContext()
				.getPackageManager();
		if (PackageUtils.isPackageInstalled(webView.getContext(), packageName)) {
			Intent intent = new Intent();
			intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webView.getContext().startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Opens LoginPromoteActivity only when no account is logged in, adding hint unless v.a(hint)
	 * is true.
	 */
	@JavascriptInterface
	public void login(String hint) {
		if (!AccountInfo.isLoggedIn(webView.getContext())) {
			Intent intent = new Intent(webView.getContext(),
					LoginPromoteActivity.class);
			if (!v.a(hint)) {
				intent.putExtra("hint", hint);
			}
			webView.getContext().startActivity(intent);
		}
	}

	/**
	 * Records the page's chosen back target, read through MyWebView.getBackUrl.
	 */
	@JavascriptInterface
	public void howToBack(String backUrl) {
		webView.backUrl = backUrl;
	}

	/**
	 * Builds {"weather": {...}, "huangli": {"yi": ..., "ji": ...}} from the first card
	 * DayItemLoader returns for today, which must be a CalendarDayInfo or the cast throws. An
	 * empty card list or a JSONException gives an empty string.
	 */
	@JavascriptInterface
	public String getLifeInfo() {
		ArrayList<EventItem> items = DayItemLoader.loadTodayCards(
				webView.getContext(), Calendar.getInstance(), true);
		if (items.size() > 0) {
			SimpleDateFormat df = new SimpleDateFormat("M月d日");
			CalendarDayInfo info = (CalendarDayInfo) items.get(0);
			JSONObject top = new JSONObject();
			JSONObject weather = new JSONObject();
			JSONObject huangli = new JSONObject();
			try {
				// Weather fields are filled only when v.a on the temperature is false; otherwise
				// "weather" is an empty object.
				if (!v.a(info.getCurrentTemperature())) {
					weather.put("c", info.getCurrentTemperature());
					weather.put("region", info.getWeatherCity());
					weather.put("type", info.getConditionText());
					weather.put("icon", info.getConditionCode());
					// The M月d日 pattern prints month and day numbers without zero padding.
					weather.put("date", df.format(new Date()));
					weather.put("citycode", info.getCityCode());
				}
				top.put("weather", weather);
				// substring(2) drops the first two characters of each text, so a text shorter than
				// two characters throws StringIndexOutOfBoundsException.
				huangli.put("yi", info.getHuangliYi().substring(2));
				huangli.put("ji", info.getHuangliJi().substring(2));
				top.put("huangli", huangli);
				return top.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	@JavascriptInterface
	public String getCocoUA() {
		return NetworkUtil.buildCocoAgent(webView.getContext());
	}

	/**
	 * Packs the stored location fields into a JSON object string; a JSONException leaves info
	 * null, so the page receives null.
	 */
	@JavascriptInterface
	public String getLocation() {
		LocationUpdatePrefs locationPrefs = new LocationUpdatePrefs(webView.getContext());
		JSONObject result = new JSONObject();
		String info = null;
		try {
			result.put("city_name", locationPrefs.getCityCn());
			result.put("province_name", locationPrefs.getProvinceName());
			result.put("district_name", locationPrefs.getDistrictName());
			result.put("province_id", locationPrefs.getProvinceId());
			result.put("location", locationPrefs.getLocation());
			result.put("district_id", locationPrefs.getDistrictId());
			result.put("city_code", locationPrefs.getCityCode());
			result.put("latitude", locationPrefs.getLatitude());
			result.put("longitude", locationPrefs.getLongitude());
			info = result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

}
