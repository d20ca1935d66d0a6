/*
 * Stores two long timestamps in the file named by prefsName, under lastUpdateTimeKey and
 * updateTimeKey; both read 0 until set.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetPrefs {
	/**
	 * Public, non-final names: reassigning one sends every later instance to another file or key.
	 */
	public static String prefsName="widget";
	public static String lastUpdateTimeKey="widget4x2_last_update_time";
	public static String updateTimeKey="widget4x2_update_time";
	private SharedPreferences prefs;
	private Context context;
	public WidgetPrefs(Context context){
		this.context=context;
		prefs=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	public long getLastUpdateTime(){
		return prefs.getLong(lastUpdateTimeKey, 0);
	}
	public void setLastUpdateTime(long lastUpdateTime){
		prefs.edit().putLong(lastUpdateTimeKey, lastUpdateTime).commit();
	}
	public long getWidgetUpdateTime(){
		return prefs.getLong(updateTimeKey, 0);
	}
	public void setWidgetUpdateTime(long updateTime){
		prefs.edit().putLong(updateTimeKey, updateTime).commit();
	}
}
