package com.sollerix.coco.weather.entities;

import java.io.Serializable;

public class WeatherCurrentCondition implements Serializable {

	private static final long serialVersionUID = -3442929324710897346L;
	private int code = 0;
	private String description = null;
	private String temperature = null;
	private String pressure = null;
	private String uvIndex = null;
	private String airQuality = null;
	private String wind = null;
	private String city = null;
	private String humidity = null;
	private String visibility = null;
	private String date = null;
	private String updateTime = null;
	private int refreshInterval = 0;
	private boolean refreshed = false;

	public String getTemperature() {
		return temperature;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}
	public String getWind() {
		return wind;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public int getCode() {
		return code;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isRefreshed() {
		return refreshed;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	/**
	 * The air-quality summary ("air".condition_summary) is kept here.
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}



}
