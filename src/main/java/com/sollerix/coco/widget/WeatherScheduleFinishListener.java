/*
 * Click handler that closes the weather-schedule configure screen through finish without writing
 * any preferences.
 */
package com.sollerix.coco.widget;

import android.view.View;

class WeatherScheduleFinishListener implements View.OnClickListener {
    final WeatherScheduleConfigure configure;

    WeatherScheduleFinishListener(WeatherScheduleConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        configure.finish();
    }
}
