/*
 * Closes the activities tracked by AppManager when done is tapped.
 */
package com.sollerix.coco.weather;

import android.view.View;

import com.sollerix.coco.utils.AppManager;

class DoneClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;

    DoneClickListener(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onClick(View v) {
        // Result 2 is set only for an existing but empty city list; a null list leaves the result
        // as it was.
        if (cityManager.allCities != null && cityManager.allCities.size() == 0) {
            cityManager.setResult(2);
        }
        AppManager.getInstance().finishActivities();
    }
}
