/*
 * Empties the WeatherAddCity search field by setting its text to an empty string when the clear
 * control is tapped.
 */
package com.sollerix.coco.weather;

import android.view.View;

class ClearSearchTextListener implements View.OnClickListener {
    final WeatherAddCity addCity;

    ClearSearchTextListener(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onClick(View v) {
        addCity.queryEditText.setText("");
    }
}
