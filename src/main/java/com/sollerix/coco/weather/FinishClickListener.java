/*
 * Closes the WeatherAddCity screen when its finish control is tapped, without setting a result.
 */
package com.sollerix.coco.weather;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final WeatherAddCity addCity;

    FinishClickListener(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onClick(View v) {
        addCity.finish();
    }
}
