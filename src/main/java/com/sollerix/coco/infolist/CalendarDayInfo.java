/*
 * Carries the data for one day card in the info list, filled through setters and read back through
 * getters or, for fields without a getter, directly by code in the same package. It extends
 * EventItem, so it also holds the common row fields such as type and title. No setter checks or
 * derives anything; each stores its argument as given.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Day card data, grouped into weather, huangli and traffic. Each group has its own enabled flag,
 * which defaults to false, so a card stays off until enabled.
 */
public class CalendarDayInfo extends EventItem {

	/**
	 * Weather card texts; each stays null until its setter runs.
	 */
	String weatherTitle;
	String weatherDesc;
	String weatherFooter;
	boolean weatherEnabled;

	/**
	 * Huangli texts; like the other strings here, they stay null until set.
	 */
	String huangliJi;
	String huangliYi;
	boolean huangliEnabled;

	String currentTemperature;
	String weatherCity;
	boolean trafficEnabled;

	/**
	 * Condition code and page index default to 0 when never set, which cannot be told apart from
	 * an explicitly set 0.
	 */
	int conditionCode;
	int pageIndex;

	/**
	 * Starts empty rather than null, but setLimitNumbers replaces the list and may set null.
	 */
	ArrayList<Integer> limitNumbers = new ArrayList<Integer>();
	/**
	 * Intents kept for the weather and huangli cards; null until set.
	 */
	Intent weatherIntent;
	Intent huangliIntent;
	String conditionText;
	String cityCode;
	/**
	 * Lunar text, weather icon and traffic text have setters but no getters, so readers use the
	 * package-private fields.
	 */
	String lunarText;
	int weatherIcon;
	String trafficText;
	String trafficRule;

	public void setTrafficRule(String trafficRule) {
		this.trafficRule = trafficRule;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	public void setHuangliIntent(Intent huangliIntent) {
		this.huangliIntent = huangliIntent;
	}

	public void setWeatherIntent(Intent weatherIntent) {
		this.weatherIntent = weatherIntent;
	}

	/**
	 * Stores the caller's list itself, so later changes made through either reference are shared.
	 */
	public void setLimitNumbers(ArrayList<Integer> limitNumbers) {
		this.limitNumbers = limitNumbers;
	}

	/**
	 * The enabled flags are plain booleans; turning one off does not clear that card's texts.
	 */
	public void setWeatherEnabled(boolean m) {
		this.weatherEnabled = m;
	}

	public void setHuangliEnabled(boolean m) {
		this.huangliEnabled = m;
	}

	public void setTrafficEnabled(boolean m) {
		this.trafficEnabled = m;
	}

	public void setHuangliYi(String huangliYi) {
		this.huangliYi = huangliYi;
	}

	public void setHuangliJi(String huangliJi) {
		this.huangliJi = huangliJi;
	}

	public void setWeatherFooter(String weatherFooter) {
		this.weatherFooter = weatherFooter;
	}

	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public void setWeatherTitle(String weatherTitle) {
		this.weatherTitle = weatherTitle;
	}

	public void setWeatherCity(String weatherCity) {
		this.weatherCity = weatherCity;
	}

	public void setCurrentTemperature(String currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	/**
	 * Writes pageIndex, which has no getter in this class.
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public void setConditionCode(int conditionCode) {
		this.conditionCode = conditionCode;
	}

	public boolean isWeatherEnabled() {
		return weatherEnabled;
	}

	public boolean isHuangliEnabled() {
		return huangliEnabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public Intent getWeatherIntent() {
		return weatherIntent;
	}

	public Intent getHuangliIntent() {
		return huangliIntent;
	}

	public String getWeatherTitle() {
		return weatherTitle;
	}

	public String getWeatherDesc() {
		return weatherDesc;
	}

	public String getHuangliJi() {
		return huangliJi;
	}

	public String getHuangliYi() {
		return huangliYi;
	}

	public String getCurrentTemperature() {
		return currentTemperature;
	}

	public String getWeatherCity() {
		return weatherCity;
	}

	public String getConditionText() {
		return conditionText;
	}

	public int getConditionCode() {
		return conditionCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setLunarText(String lunarText) {
		this.lunarText = lunarText;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	public void setTrafficText(String trafficText) {
		this.trafficText = trafficText;
	}

	public String getTrafficRule() {
		return trafficRule;
	}

	public ArrayList<Integer> getLimitNumbers() {
		return limitNumbers;
	}
}
