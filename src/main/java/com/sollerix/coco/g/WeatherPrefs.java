/*
 * Reads and writes two values, a city-code string and a first-visit flag, in the private file
 * named by prefsName.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherPrefs {
	/**
	 * These names are public and not final, so reassigning one changes which file or key every
	 * later instance reads and writes.
	 */
	public static String prefsName = "weatherPre";
	public static String hotCity = "hot_city";
	public static String hotCityCode = "hot_city_code";
	public static String version = "ver";
	public static String allCity = "all_city";
	public static String allCitcode = "all_citcode";
	public static String province="province";
	public static String allCitcodeExceptLocation="all_citcode_except_location";
	/**
	 * The stored key text is "isFirthInWeather"; changing it would lose saved flags.
	 */
	public static String isFirstInWeather="isFirthInWeather";
	
	private SharedPreferences prefs;
	private Context context;

	public WeatherPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
	}
	public String getAllCitcodeExceptLocation(){
		// Returns null until set.
		return prefs.getString(allCitcodeExceptLocation,null);
	}
	public void setAllCitcodeExceptLocation(String myGroupCityCodes){
		prefs.edit().putString(allCitcodeExceptLocation, myGroupCityCodes).commit();
	}
	public void setFirstInWeather(boolean isFirthInWeather){
		prefs.edit().putBoolean(isFirstInWeather, isFirthInWeather).commit();
	}
	public boolean isFirstInWeatherFlag(){
		// Reads true until setFirstInWeather(false) is committed.
		return prefs.getBoolean(isFirstInWeather,true);
	}
}
