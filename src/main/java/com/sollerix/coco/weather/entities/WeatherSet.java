package com.sollerix.coco.weather.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherSet implements Serializable{

	private static final long serialVersionUID = -2806664543770279559L;

	private String currentUrl;
	private String forecastUrl;
	private String alertUrl;

	private WeatherCurrentCondition currentCondition = null;
	private ArrayList<WeatherForecastCondition> forecastConditions = new ArrayList<WeatherForecastCondition>(
            4);

	private String cityId;
	private String cityName;
	private long createTime;
	private long lastUpdate;
	private String province = "";
	private String city = "";
	private String cityPinyin = "";

	private Boolean favorite = false;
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
	
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}
	public String getCityPinyin() {
		return cityPinyin;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setAutoLocated(Boolean autoLocated) {
		this.autoLocated = autoLocated;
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

    public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public Boolean getFavorite() {
		return favorite;
	}
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}
	public String getCityName() {
		return cityName;
	}
	public void setForecastUrl(String forecastUrl) {
		this.forecastUrl = forecastUrl;
	}
	public WeatherCurrentCondition getCurrentCondition() {
		return currentCondition;
	}
	public void setAlertUrl(String alertUrl) {
		this.alertUrl = alertUrl;
	}

	public ArrayList<WeatherForecastCondition> getForecastConditions() {
		return forecastConditions;
	}
	public Boolean getAutoLocated() {
		return autoLocated;
	}

	public String getCurrentUrl(){
		return currentUrl;
	}

	public String getForecastUrl(){
		return forecastUrl;
	}

	public String getAlertUrl(){
		return alertUrl;
	}
}
