/*
 * Serializable holder of current weather values whose accessors each read or write one field,
 * often a field with a different name.
 */
package com.sollerix.coco.weather.entities;

import java.io.Serializable;

/**
 * The fields keep the names that Java serialization stored; the accessors name what each holds.
 */
public class WeatherCurrentCondition implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -3442929324710897346L;
	/**
	 * Holds the day of month, set by setDayOfMonth and read by getDayOfMonth.
	 */
	private int code = 0;
	/**
	 * Written by setWeekday.
	 */
	private String description = null;
	private String temperature = null;
	private String pressure = null;
	private String uvIndex = null;
	private String airQuality = null;
	/**
	 * Holds the icon, set by setIcon and read by getIcon.
	 */
	private String wind = null;
	private String city = null;
	/**
	 * Holds the condition, set by setCondition and read by getCondition.
	 */
	private String humidity = null;
	/**
	 * Holds the wind condition, set by setWindCondition and read by getWindCondition.
	 */
	private String visibility = null;
	/**
	 * Written by setHumidity.
	 */
	private String date = null;
	/**
	 * Holds the air detail, set by setAirDetail and read by getAirDetail.
	 */
	private String updateTime = null;
	private int refreshInterval = 0;
	/**
	 * Holds the air-data flag, set by setHasAirData and read by hasAirData.
	 */
	private boolean refreshed = false;

	public String getTemperature() {
		return temperature;
	}
	public void setDayOfMonth(int dayOfMonth) {
		this.code = dayOfMonth;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setHasAirData(boolean hasAirData) {
		this.refreshed = hasAirData;
	}
	public String getIcon() {
		return wind;
	}
	public void setWeekday(String weekday) {
		this.description = weekday;
	}
	public String getCondition() {
		return humidity;
	}
	public void setIcon(String icon) {
		this.wind = icon;
	}
	public String getWindCondition() {
		return visibility;
	}
	public void setCondition(String condition) {
		this.humidity = condition;
	}
	public int getDayOfMonth() {
		return code;
	}
	public void setWindCondition(String windCondition) {
		this.visibility = windCondition;
	}
	public void setHumidity(String humidity) {
		this.date = humidity;
	}
	public boolean hasAirData() {
		return refreshed;
	}
	public String getAirDetail() {
		return updateTime;
	}
	/**
	 * The air-quality summary ("air".condition_summary), kept in the city field.
	 */
	public String getAirSummary() {
		return city;
	}

	public void setAirSummary(String airSummary) {
		this.city = airSummary;
	}
	public void setAirDetail(String airDetail) {
		this.updateTime = airDetail;
	}



}
