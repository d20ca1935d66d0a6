/*
 * Sorts manager rows ascending by the order value kept in timestamp, so the located row's -1 comes
 * before saved rows. Explicit comparisons avoid the overflow a long subtraction could cause.
 */
package com.sollerix.coco.weather.adapters;

import com.sollerix.coco.weather.entities.WeatherLocation;

import java.util.Comparator;

class WeatherManagerComparator implements Comparator {
	final WeatherManagerAdapter adapter;

	WeatherManagerComparator(WeatherManagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareSequence(WeatherLocation first,
			WeatherLocation second) {
		return first.getTimestamp() < second.getTimestamp() ? -1
				: first.getTimestamp() > second.getTimestamp() ? 1 : 0;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareSequence((WeatherLocation) obj, (WeatherLocation) obj1);
	}
}
