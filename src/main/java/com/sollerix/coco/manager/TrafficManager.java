/*
 * Caches the server's traffic JSON in the "traffic" preferences and extracts the entry for a
 * chosen day. The city code and today's date string are captured once, at construction.
 * fetchTraffic decides whether to start a TrafficFetchTask. That task writes the JSON and the date
 * marker back through the setters, which getTrafficInfo and later fetchTraffic calls then read.
 */
package com.sollerix.coco.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.funambol.util.v;
import com.sollerix.coco.entities.TrafficInfo;
import com.sollerix.coco.g.LocationPrefs2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficManager {

	Context context;
	String today = "";
	String cityCode;
	LocationPrefs2 cityInfo;
	private SharedPreferences preferences;
	public TrafficManager(Context context) {
		this.context = context;
		cityInfo = new LocationPrefs2(this.context);
		cityCode = cityInfo.getCityCode();
		preferences = context.getSharedPreferences("traffic",
				Context.MODE_PRIVATE);
		// The date is fixed at construction, so a manager kept past midnight still compares
		// against the earlier day.
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public TrafficInfo getTrafficInfo(Calendar calendar) {
		String jsonStr = getTrafficJson();
		TrafficInfo trafficInfo = new TrafficInfo();
		if (!v.a(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if ("ok".equals(jsonObject.optString("state"))) {
					if (jsonObject.has("data")) {
						JSONObject obj = jsonObject.optJSONObject("data");
						String currDate = new SimpleDateFormat("yyyy-MM-dd")
								.format(calendar.getTime());
						// Day entries are keyed by the calendar's date in "yyyy-MM-dd" form. An
						// entry that has neither "desc" nor "number" still returns an empty
						// TrafficInfo rather than null.
						if (obj != null && obj.has(currDate)) {
							obj = obj.getJSONObject(currDate);
							if (obj.has("desc")) {
								String desc = obj.getString("desc");
								if (!v.a(desc))
									trafficInfo.setDesc(desc);// 设置描述
							}
							if(obj.has("number")){
								JSONArray jsonArray = obj.getJSONArray("number");
								if(jsonArray != null){
									ArrayList<Integer> list = new ArrayList<Integer>();
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each element of "number" must be an Integer for this
										// cast to succeed.
										list.add((Integer)(jsonArray.get(i)));
									}
									trafficInfo.setNumbers(list);// 设置尾号
								}
							}
							return trafficInfo;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null means no stored JSON, a state other than "ok", no entry for that day, or a parse
		// error.
		return null;
	}

	public String getTrafficJson() {
		return preferences.getString("traffic_json", "");
	}
	
	public void setTrafficJson(String json){
		preferences.edit().putString("traffic_json", json).commit();
	}
	
	/**
	 * Every path requires cityCode other than "0". Forced calls always fetch. Otherwise the fetch
	 * runs only when no marker is stored or the marker differs from today: a marker from yesterday
	 * triggers a fetch, and a marker equal to today does not.
	 */
	public void fetchTraffic(boolean force) {
		// force异步执行
		if (force) {
			if (!cityCode.equals("0")) {
				new TrafficFetchTask(this).execute(new Void[0]);
			}
		}
		// 非force，不是当天，同样执行，是当天，不同执行
		else {
			String traffictodayfirst = getTrafficTodayFirst();
			// 如果没有值,则立即执行
			if (v.a(traffictodayfirst)) {
				if (!cityCode.equals("0")) {
					new TrafficFetchTask(this).execute(new Void[0]);
				}
			} else {
				// 如果有值，则看日期是否是今天，不是今天则执行
				if (!today.equals(traffictodayfirst) && !cityCode.equals("0")) {
					new TrafficFetchTask(this).execute(new Void[0]);
				}
			}
		}
	}
	
	public String getTrafficTodayFirst() {
		return preferences.getString("traffic_today_first", "");
	}

	public void setTrafficTodayFirst(String date) {
		preferences.edit().putString("traffic_today_first", date).commit();
	}
}
