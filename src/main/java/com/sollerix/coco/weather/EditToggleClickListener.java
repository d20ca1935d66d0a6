/*
 * Toggles sorting mode in WeatherCityManager, passing the old mode to setManageMode before
 * flipping it.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EditToggleClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;

    EditToggleClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View v) {
        cityManager.setManageMode(cityManager.sortingMode);
        if (cityManager.sortingMode) {
            cityManager.sortingMode = false;
            // Leaving sorting mode saves the order first, then reloads and broadcasts the
            // sequence-update action, which WeatherUpdateReceiver answers by refreshing its pages.
            cityManager.cityAdapter.saveSequence();
            cityManager.reloadGrids();
            Intent intent = new Intent(
                    "coco.action.weather.add.delete.sequence.update");
            cityManager.sendBroadcast(intent);
        } else {
            // Entering sorting mode only reloads and logs an event.
            cityManager.sortingMode = true;
            cityManager.reloadGrids();
            MobclickAgent.onEvent(cityManager, "623_WeatherCityManager", "修改排序");
        }
    }
}
