/*
 * A long press on a city switches WeatherCityManager to sorting mode with manage mode off, without
 * reloading the grids.
 */
package com.sollerix.coco.weather;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WeatherCityManager cityManager;

    ItemLongClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        cityManager.setManageMode(false);
        cityManager.sortingMode = true;
        // Returning true marks the long press as consumed.
        return cityManager.sortingMode;
    }
}
