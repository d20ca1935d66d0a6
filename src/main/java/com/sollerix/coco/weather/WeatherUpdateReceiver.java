/*
 * Rebuilds the Weather pages when either the sequence-update action from EditToggleClickListener
 * or coco.action.WEATHER_UPDATE arrives; other actions are ignored.
 */
package com.sollerix.coco.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherUpdateReceiver extends BroadcastReceiver {
    final Weather weather;

    WeatherUpdateReceiver(Weather weather) {
        this.weather = weather;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with a null action throws here.
        if (intent.getAction().equals(
                "coco.action.weather.add.delete.sequence.update")
                || intent.getAction().equals(
                "coco.action.WEATHER_UPDATE")) {
            weather.refreshPages();
        }
    }
}
