package com.sollerix.coco.weather.entities;

import java.io.Serializable;
import java.util.Date;

public class WeatherForecastCondition implements Serializable {

	private static final long serialVersionUID = 728279195801433743L;

	private Date date;
	private String windDirection = null;
	private Integer highTemp = null;
	private Integer lowTemp = null;
	private String windSpeed = null;
	private String dayCondition = null;
	private String nightCondition = null;
	private String windPower = null;
	private String weatherIcon = null;

	private int dayIndex = 0;
	public String getWindPower() {
		return windPower;
	}
	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getDayCondition() {
		return dayCondition;
	}
	public void setDayCondition(String dayCondition) {
		this.dayCondition = dayCondition;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public String getNightCondition() {
		return nightCondition;
	}
	public void setNightCondition(String nightCondition) {
		this.nightCondition = nightCondition;
	}
	public Date getDate() {
		return date;
	}
	public void setWeatherIcon(String weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
	public String getWeatherIcon() {
		return weatherIcon;
	}
}
