/*
 * Turns the weather notification setting on or off. Each click flips the flag on
 * WeatherCityManager, saves it to NotifyPrefs and updates the switch background. Turning it on
 * broadcasts a request to show the notification, and turning it off cancels the one shown.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.notification.WeatherNotifier;
import com.sollerix.coco.g.NotifyPrefs;

class WeatherSwitchClickListener implements View.OnClickListener {
    final WeatherCityManager cityManager;
    final NotifyPrefs prefs;
    final TextView switchView;

    WeatherSwitchClickListener(WeatherCityManager context, NotifyPrefs prefs, TextView switcher) {
        this.cityManager = context;
        this.prefs = prefs;
        this.switchView = switcher;
    }

    @Override
    public void onClick(View view) {
        // The manager's field is the source of truth; initTitleBar loaded it from the same
        // preferences.
        cityManager.notifyEnabled = !cityManager.notifyEnabled;
        prefs.setNotifyWeather(cityManager.notifyEnabled);
        if (cityManager.notifyEnabled) {
            switchView.setBackgroundResource(R.drawable.switcher_open);
            // Only a broadcast is sent here; the notification itself is shown by whatever receives
            // it.
            cityManager.sendBroadcast(new Intent("com.coco.notify.weather.show"));
        } else {
            this.switchView.setBackgroundResource(R.drawable.switcher_close);
            WeatherNotifier.cancelWeatherNotification(cityManager);
        }
    }
}
