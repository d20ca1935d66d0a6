package com.sollerix.coco.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds Weather's pages on the city add, delete or order broadcast, or on the weather update
 * broadcast. Any other action is ignored.
 */
class WeatherUpdateReceiver extends BroadcastReceiver {
    final Weather weather;

    WeatherUpdateReceiver(Weather weather) {
        this.weather = weather;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        if (arg1.getAction().equals(
                "coco.action.weather.add.delete.sequence.update")
                || arg1.getAction().equals(
                "coco.action.WEATHER_UPDATE")) {
            weather.refreshPages();
        }
    }
}
