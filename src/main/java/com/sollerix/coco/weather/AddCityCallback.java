/*
 * Receives the results of adding a city for WeatherCityManager. A Boolean success broadcasts
 * coco.action.WEATHER_UPDATE so listening screens refresh. An Integer code either shows a dialog
 * whose button reloads the manager's grids through RetryClickListener, or shows a toast that
 * matches the error constant.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.weather.entities.AddCityListener;
import com.sollerix.coco.weather.entities.AddCityTask;

class AddCityCallback implements AddCityListener {
    final WeatherCityManager cityManager;

    AddCityCallback(WeatherCityManager cityManager) {
        this.cityManager = cityManager;
    }

    @Override
    public void onResult(Boolean success) {
        // Unboxing means a null success throws here.
        if (success) {
            Intent intent = new Intent("coco.action.WEATHER_UPDATE");
            cityManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onResult(Integer error) {
        // The null test comes first, so the else branch compares error against the constants only
        // when it holds a value.
        if (error == null || error == AddCityTask.RESULT_SUCCESS) {
            // Any exception from building or showing the dialog is swallowed, so a failure here
            // shows nothing.
            try {
                // failed to load the data
                new AlertDialogBuilder(cityManager).setMessage(R.string.weather_weather_get_failed)
                        .setPositiveButton(R.string.weather_close, new RetryClickListener(this))
                        .create().show();
            } catch (Exception e) {
            }
        } else {
            // An error code that matches none of the three constants shows nothing.
            if (error == AddCityTask.RESULT_ERROR)
                Toast.makeText(cityManager,
                        cityManager.getString(R.string.weather_cityadd_error_1),
                        Toast.LENGTH_LONG).show();
            else if (error == AddCityTask.RESULT_SAVE_FAILED)
                Toast.makeText(cityManager,
                        cityManager.getString(R.string.weather_cityadd_error),
                        Toast.LENGTH_LONG).show();
            else if (error == AddCityTask.RESULT_INVALID)
                Toast.makeText(cityManager,
                        cityManager.getString(R.string.weather_location_error),
                        Toast.LENGTH_LONG).show();
        }
    }
}
