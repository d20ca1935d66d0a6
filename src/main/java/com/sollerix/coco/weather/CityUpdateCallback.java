/*
 * Listens for the current-city lookup: a successful result broadcasts coco.action.WEATHER_UPDATE
 * for receivers such as WeatherUpdateReceiver, and a missing result changes nothing.
 */
package com.sollerix.coco.weather;

import android.content.Intent;

import com.sollerix.coco.weather.entities.CurrentCityListener;

class CityUpdateCallback implements CurrentCityListener {
    final WeatherCityManager cityManager;

    CityUpdateCallback(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onNoResult() {
    }

    @Override
    public void onResult(Boolean success) {
        // A null success throws on unboxing.
        if (success) {
            Intent intent = new Intent("coco.action.WEATHER_UPDATE");
            cityManager.sendBroadcast(intent);
        }
    }
}
