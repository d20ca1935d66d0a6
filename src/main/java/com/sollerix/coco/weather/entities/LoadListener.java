/*
 * Callbacks for a refresh result: WeatherLoadTask calls onLoadStart on success, onLoadEnd
 * otherwise.
 */
package com.sollerix.coco.weather.entities;

public interface LoadListener {

	/**
	 * 刷新成功时调用
	 */
	public abstract void onLoadStart(Boolean loadResult);

	/**
	 * 无网络、未刷新时调用
	 */
	public abstract void onLoadEnd(Boolean loadResult);
}
