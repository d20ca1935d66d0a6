/*
 * Leaves manage mode, reloads WeatherCityManager's grids and logs an analytics event; sortingMode
 * itself is not changed here.
 */
package com.sollerix.coco.weather;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SortClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;

    SortClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View v) {
        cityManager.setManageMode(false);
        cityManager.reloadGrids();
        MobclickAgent.onEvent(cityManager, "WeatherCityManager", "天气排序");
    }
}
