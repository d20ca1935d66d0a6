/*
 * Reads and writes alarm settings in the private "alarm" file: a default reminder time, a ring
 * path and name, and a pop-up flag.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.coco.R;

public class AlarmPrefs {
	/**
	 * Kept only to load the default ring name from resources.
	 */
	private Context context;
	private SharedPreferences prefs;

	public AlarmPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
	}

	/**
	 * 获取默认提醒时间的内容
	 */
	public int getDefaultTime() {
		// Returns 32400 until setDefaultTime stores another value.
		return prefs.getInt("default_time", 32400);
	}

	public void setDefaultTime(int default_time) {
		prefs.edit().putInt("default_time", default_time).commit();
	}

	public void setAlertRingPath(String path) {
		prefs.edit().putString("alert_ring_path", path).commit();
	}

	public String getAlertRingPath() {
		return prefs.getString("alert_ring_path", "");
	}

	public void setAlertRingName(String name) {
		prefs.edit().putString("alert_ring_name", name).commit();
	}

	public String getAlertRingName() {
		String s = prefs.getString("alert_ring_name", context.getString(R.string.alarm_default_ring));
		// A stored empty string is treated like a missing name, so both cases fall back to the
		// resource string.
		return (s.equals("") ? context.getString(R.string.alarm_default_ring) : s);
	}

	public boolean isAlertPop() {
		// Defaults to true; no method in this class writes this key.
		return prefs.getBoolean("is_alert_pop", true);
	}
}
