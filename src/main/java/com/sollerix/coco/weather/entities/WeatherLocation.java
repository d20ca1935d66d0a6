/*
 * Plain holder of one city's weather summary: name, code, temperature, condition, icon resource,
 * timestamp and whether it is the located city.
 */
package com.sollerix.coco.weather.entities;

public class WeatherLocation {
	String temperature;
	String name;
	String cityCode;
	String city;
	String condition;
	/**
	 * Primitive, so isLocatedCity never returns null and is false until it is set.
	 */
	boolean locatedCity;
	int iconRes;
	long timestamp;

	public String getName() {
		return name;
	}
	public void setIconRes(int iconRes) {
	    this.iconRes = iconRes;
	}
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
	/**
	 * Unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setLocatedCity(Boolean locatedCity) {
		this.locatedCity = locatedCity;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public int getIconRes() {
	    return iconRes;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
    public long getTimestamp() {
        return timestamp;
    }
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCondition() {
		return condition;
	}
	public Boolean isLocatedCity() {
		return locatedCity;
	}
}
