/*
 * refreshes the stored weather through WeatherStore with MainTab as the context whenever this runs
 */
package com.sollerix.coco;

import com.sollerix.coco.weather.entities.WeatherStore;

class WeatherUpdateRunnable implements Runnable {
    final MainTab tab;

    WeatherUpdateRunnable(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        WeatherStore.refreshWeather(tab);
    }
}
