/*
 * Refreshes weather from WeatherCityManager. A null or empty city list shows a prompt to add a
 * city, and a missing network shows a prompt to check it. Otherwise the sync icon starts rotating
 * and a WeatherLoadTask runs with a WeatherLoadCallback that stops the rotation.
 */
package com.sollerix.coco.weather;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.entities.WeatherLoadTask;

class ManagerRefreshClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;

    ManagerRefreshClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(cityManager, "623_WeatherCityManager", "点刷新");
        if (cityManager.allCities == null || cityManager.allCities.size() <= 0) {
            Toast.makeText(
                    cityManager.getApplicationContext(),
                    R.string.please_add_city,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkUtil.isNetworkAvailable(cityManager)) {
                Animation animation = AnimationUtils.loadAnimation(cityManager,
                        R.anim.weather_rotate_anim);
                // The animation starts before the task, so WeatherLoadCallback has an animation to
                // clear when loading starts or ends.
                cityManager.syncIcon.startAnimation(animation);
                new WeatherLoadTask(cityManager, true, new WeatherLoadCallback(this)).execute();
            } else {
                Toast.makeText(
                        cityManager.getApplicationContext(),
                        R.string.please_check_network_status,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
