/*
 * Base for city-list adapters that keep WeatherSet2 entries in the public items list, mapping a
 * position to its name or code.
 */
package com.sollerix.coco.weather.adapters;

import android.widget.BaseAdapter;

import com.sollerix.coco.weather.entities.WeatherSet2;

import java.util.List;

//天气城市列表adapter 基类
public abstract class WeatherBaseAdapter extends BaseAdapter {
	public List<WeatherSet2> items;

	public String getCityName(int index) {
		return items.get(index).getName();
	}

	public String getCityCode(int index) {
		return items.get(index).getCode();
	}
}
