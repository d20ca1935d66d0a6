/*
 * Fetches the combined startup payload from the server and passes each section to its handler. The
 * request carries the screen height and width, the last stored sync timestamp, and the city code.
 * A response is used only when "state" is "ok"; each present key (holidays, boots, cells,
 * hotevent, tabs, boot_flash, advertisement) goes to its own manager. The returned "updTS" is then
 * saved, so the next request sends it as lastSyncTS.
 */
package com.sollerix.coco.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad.schedule.AdManager;
import com.funambol.util.v;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BootInfoLoader {

	SharedPreferences pref;
	Context context;

	public BootInfoLoader(Context context) {
		this.context = context;
		pref = context.getSharedPreferences("start_up", Context.MODE_PRIVATE);
	}

	/**
	 * Storing 0 makes the next fetch send lastSyncTS=0, the same value sent when no sync was ever
	 * stored.
	 */
	public void resetTimestamp() {
		pref.edit().putLong("timestamp", 0).commit();
	}

	public void fetchBootInfo() {
		LocationPrefs2 locationPrefs2 = new LocationPrefs2(context);
		int h = context.getResources().getDisplayMetrics().heightPixels;
		int w = context.getResources().getDisplayMetrics().widthPixels;
		String url = "https://api.calendar.example/tmpmessage/getBootInfo.do?h=" + h
				+ "&w=" + w + "&lastSyncTS=" + pref.getLong("timestamp", 0)
				+ "&citycode=" + locationPrefs2.getCityCode();
		String json = HttpRequestUtil.httpGet(context, url);
		if (v.a(json))
			return;
		try {
			JSONObject obj = new JSONObject(json);
			// Any other state leaves every section and the stored timestamp untouched.
			if ("ok".equals(obj.optString("state"))) {
				if (obj.has("holidays")) {
					HolidayManager holidayManager = new HolidayManager();
					holidayManager.saveHolidayJson(obj.optString("holidays",
							"{}"));
				}
				if (obj.has("boots")) {
					BootAdManager bootAdManager = new BootAdManager();
					bootAdManager.saveBootData(context,
							obj.optString("boots", "{}"));
				}
				if(obj.has("cells")){
					BootAdManager bootAdManager = new BootAdManager();
					bootAdManager.cacheBootIcons(context, obj.optString("cells", "{}"));
				}
				if (obj.has("hotevent")) {
					new HotSpotManager(context).saveHotSpotData(obj.optString(
							"hotevent", "{}"));
				}
				if (obj.has("tabs")) {
					MainTab.preloadIcons(context, obj.optString("tabs", "{}"));
				}
				if (obj.has("boot_flash")) {
					// Splash
					new SplashManager(context).saveConfig(obj.optString("boot_flash", "{}"));
				}
				if(obj.has("advertisement")){
					AdManager.updateAds(context, obj.optString("advertisement", "{}"));
				}
				// update timestamp
				long updTs = obj.optLong("updTS", 0);
				// A missing or zero "updTS" keeps the previous timestamp rather than resetting it.
				if (updTs != 0)
					pref.edit().putLong("timestamp", updTs).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
