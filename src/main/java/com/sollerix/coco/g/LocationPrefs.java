/*
 * Keeps the cityCode, cityCN and cityName strings in the private "location" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationPrefs {
	private SharedPreferences prefs;
	private Context context;

	public LocationPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("location",
				Context.MODE_PRIVATE);
	}

	public String getCityCode() {
		// Defaults differ: cityCode reads "0", while cityCN reads null when unset.
		return prefs.getString("cityCode", "0");
	}

	public void setCityCode(String cityCode) {
		prefs.edit().putString("cityCode", cityCode).commit();
	}

	public String getCityCn() {
		return prefs.getString("cityCN", null);
	}

	public void setCityCn(String cityCN) {
		prefs.edit().putString("cityCN", cityCN).commit();
	}

	public void clearLocation() {
		// Clears every key in the file, cityName included.
		prefs.edit().clear().commit();
	}

	public void setCityName(String cityName) {
		prefs.edit().putString("cityName", cityName).commit();
	}

}
