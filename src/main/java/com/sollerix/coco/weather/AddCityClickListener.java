/*
 * Opens the add-city screen from WeatherCityManager for a result under request code 1, then
 * records an analytics event through MobclickAgent.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddCityClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;

    AddCityClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View v) {
        Intent intentAdd = new Intent(cityManager, WeatherAddCity.class);
        cityManager.startActivityForResult(intentAdd, 1);
        MobclickAgent.onEvent(cityManager, "WeatherCityManager", "添加城市");
    }
}
