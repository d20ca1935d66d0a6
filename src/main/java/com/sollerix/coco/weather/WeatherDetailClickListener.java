/*
 * Opens the Weather detail screen for a city tapped in WeatherCityManager.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.weather.entities.WeatherSet;

class WeatherDetailClickListener implements AdapterView.OnItemClickListener {
    final WeatherCityManager cityManager;

    WeatherDetailClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Only positions inside the city list open details; with three cities, a tap at position 3
        // or beyond does nothing.
        if (cityManager.allCities != null && cityManager.allCities.size() > position) {
            MobclickAgent.onEvent(cityManager, "WeatherCityManager", "天气详情");
            WeatherSet weatherSet = cityManager.allCities.get(position);
            Intent intent = new Intent(cityManager, Weather.class);
            intent.putExtra("cityCode", weatherSet.getCityCode());
            intent.putExtra("isFromManager", true);
            cityManager.startActivity(intent);
            // The manager finishes after starting Weather, so it is not left beneath the detail
            // screen; isFromManager marks where the launch came from.
            cityManager.finish();
        }
    }
}
