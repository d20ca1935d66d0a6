/*
 * Handles the delete icon of one WeatherManagerAdapter row. Deleting a located city also clears
 * the "location" preferences. The city's weather is then removed through WeatherStore and an
 * update broadcast is sent.
 */
package com.sollerix.coco.weather.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sollerix.coco.weather.entities.WeatherLocation;
import com.sollerix.coco.weather.entities.WeatherStore;

class DeleteClickListener implements View.OnClickListener {
	final WeatherManagerAdapter adapter;
	final WeatherLocation city;

	DeleteClickListener(WeatherManagerAdapter adapter,
			WeatherLocation city) {
		this.adapter = adapter;
		this.city = city;
	}

	@Override
	public void onClick(View view) {
		if (city.isLocatedCity()) {
			SharedPreferences preferences = adapter.context.getSharedPreferences(
					"location", Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
		WeatherStore.removeWeather(adapter.context, city.getCityCode(), false);
		Intent reload = new Intent(
				"coco.action.weather.add.delete.sequence.update");
		adapter.context.sendBroadcast(reload);

		// onClick never changes adapter.cities, so a size of 1 means the deleted row was the
		// list's only entry; a second broadcast then reports that no weather data remains.
		if (adapter.cities.size() == 1) {
			Intent intent = new Intent("coco.action.weather.no.weather.data");
			adapter.context.sendBroadcast(intent);
		}
	}
}
