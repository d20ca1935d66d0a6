/*
 * Orders WeatherLocation rows ascending by the order value kept in timestamp, for example -1
 * before 1 before 2, and equal values compare as 0. Explicit comparisons are used instead of
 * subtraction, so large long values cannot overflow.
 */
package com.sollerix.coco.weather.adapters;

import com.sollerix.coco.weather.entities.WeatherLocation;

import java.util.Comparator;

class CityWeatherComparator implements Comparator {
	final CityWeatherAdapter adapter;

	CityWeatherComparator(CityWeatherAdapter adapter1) {
		adapter = adapter1;
	}

	public int compareSequence(WeatherLocation city, WeatherLocation city1) {
		return city.getTimestamp() < city1.getTimestamp() ? -1 : (city.getTimestamp() > city1.getTimestamp() ? 1 : 0);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareSequence((WeatherLocation) obj, (WeatherLocation) obj1);
	}
}
