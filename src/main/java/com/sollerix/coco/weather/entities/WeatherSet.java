/*
 * Serializable record of one stored city with its code, id, province, timestamps, flags, banner
 * strings, current condition and forecast list. AddCityTask fills in the code, province, city and
 * create time before saving it.
 */
package com.sollerix.coco.weather.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields keep the names that Java serialization stored; the accessors name what each holds.
 */
public class WeatherSet implements Serializable{

	/**
	 * Keeping this value lets earlier serialized sets load.
	 */
	private static final long serialVersionUID = -2806664543770279559L;

	/**
	 * Holds the banner title; forecastUrl and alertUrl hold the banner image and download URLs.
	 */
	private String currentUrl;
	private String forecastUrl;
	private String alertUrl;

	private WeatherCurrentCondition currentCondition = null;
	/**
	 * getForecastConditions returns this list itself, so callers fill in the forecast by adding to
	 * it; it starts empty.
	 */
	private ArrayList<WeatherForecastCondition> forecastConditions = new ArrayList<WeatherForecastCondition>(
            4);

	/**
	 * Separate from the city code, which getCityCode reads from cityPinyin.
	 */
	private String cityId;
	/**
	 * Holds the forecast date, set by setForecastDate and read by getForecastDate.
	 */
	private String cityName;
	private long createTime;
	private long lastUpdate;
	private String province = "";
	private String city = "";
	/**
	 * Holds the city code; it is empty until setCityCode is called.
	 */
	private String cityPinyin = "";

	/**
	 * Holds the located-city flag; the Boolean setter accepts null, so isLocatedCity can return
	 * null.
	 */
	private Boolean favorite = false;
	/**
	 * Holds the banner flag read by getHasBanner; it can also be set to null.
	 */
	private Boolean autoLocated = false;
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public void setCurrentCondition(WeatherCurrentCondition currentCondition) {
		this.currentCondition = currentCondition;
	}
	
	public void setLocatedCity(Boolean locatedCity) {
		this.favorite = locatedCity;
	}

	public void setCityCode(String cityCode) {
		this.cityPinyin = cityCode;
	}
	public String getCityCode() {
		return cityPinyin;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setHasBanner(Boolean hasBanner) {
		this.autoLocated = hasBanner;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

    public String getCity() {
        return city;
    }

    public void setForecastDate(String forecastDate) {
		this.cityName = forecastDate;
	}
	public Boolean isLocatedCity() {
		return favorite;
	}
	public void setBannerTitle(String bannerTitle) {
		this.currentUrl = bannerTitle;
	}
	public String getForecastDate() {
		return cityName;
	}
	public void setBannerImageUrl(String bannerImageUrl) {
		this.forecastUrl = bannerImageUrl;
	}
	public WeatherCurrentCondition getCurrentCondition() {
		return currentCondition;
	}
	public void setBannerDownloadUrl(String bannerDownloadUrl) {
		this.alertUrl = bannerDownloadUrl;
	}

	public ArrayList<WeatherForecastCondition> getForecastConditions() {
		return forecastConditions;
	}
	public Boolean getHasBanner() {
		return autoLocated;
	}

	public String getBannerTitle(){
		return currentUrl;
	}

	public String getBannerImageUrl(){
		return forecastUrl;
	}

	public String getBannerDownloadUrl(){
		return alertUrl;
	}
}
