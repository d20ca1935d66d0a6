/*
 * Receives SaveCityTask's result: onResult with a Boolean, or onNoResult when it is null.
 */
package com.sollerix.coco.weather.entities;

public interface CityCheckListener {
	public void onNoResult();
	public void onResult(Boolean result);
}
