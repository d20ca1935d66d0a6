/*
 * City-lookup callback that marks weather as set in SeeTodayPrefs and may broadcast the weather
 * update action, which WidgetReceiver answers by refreshing its weather widgets.
 */
package com.sollerix.coco.receiver;

import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.weather.entities.CurrentCityListener;

class WeatherLocationListener implements CurrentCityListener{
    final GetWeatherByLocationReceiver receiver;
    final Context context;
    WeatherLocationListener(GetWeatherByLocationReceiver receiver,Context context){
        this.receiver=receiver;
        this.context=context;
    }
    @Override
    public void onResult(Boolean status) {
        SeeTodayPrefs prefs = new SeeTodayPrefs(context);
        prefs.setWeather(true);
        // On the first refresh, or when today should show, the update is sent only for a true
        // status; otherwise it is sent whenever traffic is set, whatever the status.
        if (prefs.isFirstRefresh() || prefs.shouldShowToday()) {
            if(status)
                context.sendBroadcast(new Intent("coco.action.WEATHER_UPDATE"));
        } else {
            if(prefs.isTraffic()){
                context.sendBroadcast(new Intent("coco.action.WEATHER_UPDATE"));
            }
        }
    }

    @Override
    public void onNoResult() {
    }
}
