/*
 * Stores a location record in the private "location_update" file: coordinates as floats, plus
 * city, province and district strings. It uses the same cityCode, cityCN and cityName keys as
 * LocationPrefs but a different file, so neither class sees the other's values.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationUpdatePrefs {
	private SharedPreferences prefs;
	private Context context;

	public LocationUpdatePrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("location_update",
				Context.MODE_PRIVATE);
	}

	public String getCityCode() {
		return prefs.getString("cityCode", "0");
	}

	public void setLongitude(float longitude) {
		// Stored as a float, so only about seven significant digits survive; 116.397128 comes back
		// near 116.39713.
		prefs.edit().putFloat("longitude", longitude).commit();
	}

	public void setCityCode(String cityCode) {
		prefs.edit().putString("cityCode", cityCode).commit();
	}

	public String getCityCn() {
		// Unset string defaults differ: cityCode reads "0", cityCN and cityName read null, and the
		// province and district values read "".
		return prefs.getString("cityCN", null);
	}

	public void setLatitude(float latitude) {
		prefs.edit().putFloat("latitude", latitude).commit();
	}

	public void setCityCn(String cityCN) {
		prefs.edit().putString("cityCN", cityCN).commit();
	}

	public float getLongitude() {
		return prefs.getFloat("longitude", 0);
	}

	public void setCityName(String cityName) {
		prefs.edit().putString("cityName", cityName).commit();
	}

	public float getLatitude() {
		return prefs.getFloat("latitude", 0);
	}

	public void setProvinceName(String provinceName) {
		prefs.edit().putString("provinceName", provinceName).commit();
	}

	public String getCityName() {
		return prefs.getString("cityName", null);
	}

	public void setProvinceId(String provinceId) {
		prefs.edit().putString("provinceId", provinceId).commit();
	}

	public String getProvinceName() {
		return prefs.getString("provinceName", "");
	}


	public String getDistrictName() {
		// No setter in this class writes districtName, districtId or location.
		return prefs.getString("districtName", "");
	}
	public String getProvinceId(){
		return prefs.getString("provinceId", "");
	}
	
	public String getDistrictId(){
		return prefs.getString("districtId", "");
	}
	public String getLocation(){
		return prefs.getString("location", "");
	}

}
