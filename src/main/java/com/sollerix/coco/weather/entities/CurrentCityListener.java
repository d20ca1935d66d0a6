/*
 * Receives SetCurrentCityTask's result: onResult with a Boolean, or onNoResult when it is null.
 */
package com.sollerix.coco.weather.entities;

public interface CurrentCityListener {
	public void onNoResult();
	public void onResult(Boolean result);
}
