/*
 * Mutable holder for one location result: city name and code, a province id, and four boolean
 * flags. Strings start empty, the id starts at 0 and every flag starts false, so a new instance
 * reports isLocated() and isLocationDirty() as false. No access is synchronized, so sharing it
 * across threads needs outside coordination.
 */
package com.sollerix.coco.utils;

public class LocationState {
	private String provinceName = "";
	private String cityName = "";
	private String cityCode = "";
	private int provinceId = 0;
	private boolean locationDirty;
	private boolean located;
	private boolean locationFailed;
	private boolean notifyChanged;
	
	public LocationState() {
		locationDirty = false;
		located = false;
		locationFailed = false;
		notifyChanged = false;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public void setLocationFailed(boolean locationFailed) {
		this.locationFailed = locationFailed;
	}
	
	public boolean isLocated() {
		return located;
	}
	
	public int getProvinceId() {
		return provinceId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	public void setNotifyChanged(boolean notifyChanged) {
		this.notifyChanged = notifyChanged;
	}
	
	public String getCityName() {
		return cityName;
	}

	public void setLocated(boolean located) {
		this.located = located;
	}

	public void setLocationDirty(boolean locationDirty) {
		this.locationDirty = locationDirty;
	}
	
	public boolean isLocationDirty() {
		return locationDirty;
	}

	public String getCityCode() {
		return cityCode;
	}
}
