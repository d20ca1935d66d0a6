/*
 * Opens WeatherCityManager from the Weather screen for a result under request code 1 and logs an
 * analytics event through MobclickAgent.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class OpenCityManagerListener implements View.OnClickListener {
    final Weather weather;

    OpenCityManagerListener(Weather weather) {
        this.weather = weather;
    }

    @Override
    public void onClick(View arg0) {
        Intent intentManager = new Intent(weather,
                WeatherCityManager.class);
        weather.startActivityForResult(intentManager, 1);
        MobclickAgent.onEvent(weather, "Weather", "城市管理");
    }
}
