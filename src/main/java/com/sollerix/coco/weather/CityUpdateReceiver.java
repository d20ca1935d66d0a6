/*
 * Routes weather broadcasts to the city manager screen: reorder, add, delete and weather-update
 * actions rebuild its grids, and the no-weather-data action first switches it to manage mode, then
 * rebuilds the grids.
 */
package com.sollerix.coco.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CityUpdateReceiver extends BroadcastReceiver {
    final WeatherCityManager manager;

    CityUpdateReceiver(WeatherCityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "coco.action.weather.add.delete.sequence.update")
                || intent.getAction().equals("coco.action.WEATHER_UPDATE"))
            this.manager.setupGrids();
        // setManageMode runs on the current grid views before reloadGrids, which looks them up
        // again and sets new adapters.
        if (intent.getAction().equals("coco.action.weather.no.weather.data")) {
            manager.setManageMode(true);
            //切换城市管理界面
            manager.reloadGrids();
        }
    }
}
