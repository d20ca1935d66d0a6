/*
 * Routes background results to WeatherAddCity by message code. Code 1 reports a successful
 * location and selects the stored city, 2 reports a location error, and 3 follows the
 * recommended-city load from RecommendCityLoader. Any other code reaches only the base Handler.
 */
package com.sollerix.coco.weather;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs;

class LocationHandler extends Handler {
    final WeatherAddCity addCity;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates it.
     */
    LocationHandler(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(addCity,
                        addCity.getString(R.string.weather_location_ok),
                        Toast.LENGTH_LONG).show();
                LocationPrefs prefs = new LocationPrefs(addCity);
                String cityCode = prefs.getCityCode();
                String cityName = prefs.getCityCn();
                // Only a non-empty stored city code selects a city.
                if (cityCode != null && !cityCode.equals("")) {
                    // Set before selectCity, marking this pick as located rather than tapped.
                    addCity.locateEnabled = true;
                    addCity.selectCity(cityCode, cityName);
                }
                break;
            case 2:
                Toast.makeText(addCity,
                        addCity.getString(R.string.weather_location_error),
                        Toast.LENGTH_LONG).show();
                break;
            case 3:
                // An empty static cityCodes list is treated as a failed load and shows the
                // no-network toast instead of building views.
                if (WeatherAddCity.cityCodes.size() == 0) {
                    Toast.makeText(addCity,
                            addCity.getString(R.string.weather_no_network),
                            Toast.LENGTH_LONG).show();
                } else {
                    addCity.initViews();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
