/*
 * Refreshes weather for the user's city in response to two location broadcasts. A plain location
 * change starts SetCurrentCityTask with the city held in LocationPrefs2. A weather location
 * change, handled only while the network is available, drops the cached weather for the city in
 * LocationPrefs, points LocationPrefs at the city from the intent extras and starts SaveCityTask
 * for it.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.funambol.util.v;
import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.entities.SaveCityTask;
import com.sollerix.coco.weather.entities.SetCurrentCityTask;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;

import java.util.Map;

public class GetWeatherByLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("coco.action.location.happen.change")) {
            final LocationPrefs2 locationPrefs = new LocationPrefs2(context);
            String cityCode = locationPrefs.getCityCode();
            String cityCn = locationPrefs.getCityCn();
            // 城市信息为空则不处理
            if (v.a(cityCn) || v.a(cityCode)) {
                return;
            }
            SetCurrentCityTask task = new SetCurrentCityTask(context, false, new WeatherLocationListener(this,context));
            task.execute(cityCn, "", cityCode);
        } else if (action
                .equals("coco.action.location.weather.happen.change")
                && NetworkUtil.isNetworkAvailable(context)) {
            Map<String, WeatherSet> map = WeatherStore.loadWeatherMap(context);
            LocationPrefs locationPrefs = new LocationPrefs(context);
            final String cityCode = locationPrefs.getCityCode();
            // 缓存中没有当前城市的天气则不处理
            if (map == null || v.a(cityCode) || (!map.containsKey(cityCode))) {
                return;
            }
            WeatherStore.removeWeather(context, cityCode, true);

            // cityName and cityCn both read the "cityCn" extra, so setCityCn and setCityName
            // receive the same string; the old city's cache is removed before the prefs switch to
            // the new code.
            String newCityCode = intent.getStringExtra("cityCode");
            String cityName = intent.getStringExtra("cityCn");
            String cityCn = intent.getStringExtra("cityCn");
            locationPrefs = new LocationPrefs(context);
            locationPrefs.setCityCn(cityName);
            locationPrefs.setCityName(cityCn);
            locationPrefs.setCityCode(newCityCode);

            SaveCityTask task = new SaveCityTask(context, false, new WeatherSequenceListener(this,context));
            task.execute(cityName, "", newCityCode);
        }
    }
}
