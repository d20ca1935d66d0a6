/*
 * Handles a tap on a detail view's sync area. With a network, it spins the sync icon, records the
 * view's city code on the hosting screen, then starts up to two tasks for that city. One task
 * refreshes the stored located-city weather and the other refreshes the saved city list, and each
 * has its own callback that stops the spin and reports the outcome. Without a network, it only
 * shows a toast.
 */
package com.sollerix.coco.weather.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.Weather;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.SaveCityTask;
import com.sollerix.coco.weather.entities.SetCurrentCityTask;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;

import java.util.Map;

class SyncClickListener implements View.OnClickListener {
    final WeatherDetailView detailView;

    SyncClickListener(WeatherDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtil.isNetworkAvailable(detailView.context)){
            Animation animation = AnimationUtils.loadAnimation(detailView.context, R.anim.weather_rotate_anim);
            detailView.syncIcon.startAnimation(animation);
            // The located-city refresh runs only when the stored location weather belongs to the
            // same city code.
            WeatherSet weatherSet = LocationWeatherStore.loadLocationWeather(detailView.context);
            // A null stored set short-circuits before equals is called, so flag is false when no
            // location weather is stored.
            boolean flag = weatherSet!=null && weatherSet.getCityCode().equals(detailView.weatherSet.getCityCode());
            ((Weather) detailView.context).setCityCode(detailView.weatherSet.getCityCode());

            if(flag) {
                SetCurrentCityTask setCurrentCityTask = new SetCurrentCityTask(detailView.context, false, new WeatherSetSyncCallback(this));
                setCurrentCityTask.execute(detailView.weatherSet.getCity(), "", detailView.weatherSet.getCityCode());
            }
            // The two checks are independent: a city that is both the located city and a saved
            // city starts both tasks, and a city that is neither starts none.
            final Map<String, WeatherSet> weatherMap = WeatherStore.loadWeatherMap(detailView.context);
            if(weatherMap!=null && weatherMap.containsKey(detailView.weatherSet.getCityCode())) {
                SaveCityTask saveCityTask = new SaveCityTask(detailView.context, false, new WeatherMapSyncCallback(this));
                saveCityTask.execute(detailView.weatherSet.getCity(), "", detailView.weatherSet.getCityCode());
            }

            MobclickAgent.onEvent(detailView.context, "WeatherView", "刷新天气");
        }else{
            Toast.makeText(detailView.context, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }
}
