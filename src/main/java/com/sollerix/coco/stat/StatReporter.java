/*
 * Collects usage statistics in the stat_preferences store and uploads them once per day.
 * recordActiveDay and recordEvent accumulate active dates and per-day event counts as JSON
 * strings. uploadIfNewDay starts SubmitStatsRunnable plus a DelayedSubmitRunnable retry, and both
 * of them call submitStats. The stored date key ties these together: submitStats writes it after
 * an ok reply, and both entry points skip work while it equals today.
 */
package com.sollerix.coco.stat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.android.tpush.XGPushConfig;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.g.LocationUpdatePrefs;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class StatReporter {

	/**
	 * Set true by SubmitStatsRunnable on success and read by DelayedSubmitRunnable after its wait;
	 * uploadIfNewDay resets it when it starts a new pair of threads.
	 */
	static boolean uploaded = false;

	public static void uploadIfNewDay(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"stat_preferences", Context.MODE_PRIVATE);
		String dateFormat = "yyyy-MM-dd";
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		String date = dateFormatter.format(new Date());
		// The default empty string never equals a formatted date, so a device that has never
		// uploaded always qualifies; nothing starts without a network connection.
		if (!date.equals(pref.getString("date", ""))
				&& NetworkUtil.isNetworkAvailable(context)) {
			LocationUpdatePrefs location = new LocationUpdatePrefs(context);
			new Thread(new SubmitStatsRunnable(context, location)).start();
			uploaded = false;
			new Thread(new DelayedSubmitRunnable(context)).start();
		}
	}

	public static void recordEventAsync(Context context, int event,
			String label) {
		// RecordEventTask reads these arguments by position and casts them, so their order and
		// types must stay Context, Integer, String.
		new RecordEventTask().execute(context, event, label);
	}

	public static void recordActiveDay(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"stat_preferences", Context.MODE_PRIVATE);
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateFormatter.format(new Date());
		try {
			JSONArray time = new JSONArray(pref.getString("active_time", "[]"));
			int index;
			// This is a linear search of the stored dates; today is appended only when the loop
			// ran off the end, so each day is kept once.
			for (index = 0; index < time.length(); index++) {
				if (time.get(index).equals(date))
					break;
			}
			if (index >= time.length()) {
				time.put(date);
				pref.edit().putString("active_time", time.toString()).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Aggregates counts by event, label and day. For example, recording event 3 with label x twice
	 * today, value 1 each time, leaves one entry with n equal to 2. Every change commits the whole
	 * array back.
	 */
	static void recordEvent(Context context, int event, String label, int value) {
		SharedPreferences pref = context.getSharedPreferences(
				"stat_preferences", Context.MODE_PRIVATE);
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateFormatter.format(new Date());
		try {
			JSONArray events = new JSONArray(pref.getString("events", "[]"));
			for (int i = 0; i < events.length(); i++) {
				JSONObject e = events.getJSONObject(i);
				if (e.getInt("e") == event && e.getString("l").equals(label)
						&& e.getString("ts").equals(date)) {
					e.put("n", e.getInt("n") + value);
					pref.edit().putString("events", events.toString()).commit();
					return;
				}
			}
			JSONObject e = new JSONObject();
			e.put("e", event);
			e.put("l", label);
			e.put("n", value);
			e.put("ts", date);
			events.put(e);
			pref.edit().putString("events", events.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static boolean submitStats(Context context, LocationUpdatePrefs location) {
		SharedPreferences pref = context.getSharedPreferences(
				"stat_preferences", Context.MODE_PRIVATE);
		String dateFormat = "yyyy-MM-dd";
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		String date = dateFormatter.format(new Date());
		// If today's upload already succeeded, the call is treated as success with no request
		// sent.
		if (date.equals(pref.getString("date", ""))) {
			return true;
		}

		DeviceInfo info = new DeviceInfo(context);
		JSONObject jo = new JSONObject();
		try {
			jo.put("mac_address", info.getMacAddress(context));
			jo.put("device_id", info.getDeviceId(context));
			jo.put("device_model", Build.MODEL);
			jo.put("platform", 1);
			jo.put("version", "6.2.3");
			jo.put("tool_calendar", collectToolNames(context));
			jo.put("active_date", new JSONArray(pref.getString("active_time", "[]")));
			String token = XGPushConfig.getToken(context);
			// A null token, an empty token or the literal "0" is sent as an empty string.
			if (token == null || token.equals("") || token.equals("0"))
				token = "";
			jo.put("token_xg", token);
			jo.put("is_new", pref.getBoolean("new", false) ? 1 : 0);
			// The delayed retry passes a null location, so it reports lat and lng as the string
			// "0".
			if (location != null) {
				jo.put("lat", location.getLatitude());
				jo.put("lng", location.getLongitude());
			} else {
				jo.put("lat", "0");
				jo.put("lng", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A null payload makes the method return false without sending any request.
			jo = null;
		}
		JSONArray events = new JSONArray();
		try {
			events = new JSONArray(pref.getString("events", "[]"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable stored events are discarded and reset, so the upload can still proceed
			// with an empty list.
			pref.edit().putString("events", "[]").commit();
			events = new JSONArray();
		}

		if (jo != null) {
			LogUtil.printConsole("The stat submit data is: " + jo.toString()
					+ "  events is: " + events.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new NameValuePair("data", jo.toString()));
			params.add(new NameValuePair("events", events.toString()));
			String statRsp = HttpRequestUtil.httpPostAuth(context,
					"http://stats.calendar-service.example/coco/stat.do", params);
			LogUtil.printConsole("The stat submit result is: " + statRsp);
			// Any non-null reply returns true, which sets uploaded and suppresses the retry.
			// Stored data is cleared and today's date written only when state is ok.
			if (statRsp != null) {
				try {
					JSONObject joRsp = new JSONObject(statRsp);
					String state = joRsp.getString("state");
					if (state.equals("ok")) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("active_time", "[]");
						editor.putString("date", date);
						editor.putString("events", "[]");
						editor.putBoolean("new", false);
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * This flag is sent as is_new 1, and it is cleared after the next ok reply.
	 */
	public static void markNewUser(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"stat_preferences", Context.MODE_PRIVATE);
		pref.edit().putBoolean("new", true).commit();
	}

	/**
	 * Each of the three ids is checked independently and the name beside it is added, so the array
	 * holds zero to three names in a fixed order.
	 */
	private static JSONArray collectToolNames(Context context) {
		ScheduleDao dao = new ScheduleDao(context);
		JSONArray names = new JSONArray();
		if (dao.calendarExists(-1L))
			names.put("birthday");
		if (dao.calendarExists(-2L))
			names.put("almanac");
		if (dao.calendarExists(-3L))
			names.put("safeperiod");
		return names;
	}
}
