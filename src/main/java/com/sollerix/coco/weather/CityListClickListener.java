/*
 * Handles taps on the hot-city grid of WeatherAddCity. Without a network it only shows a toast,
 * and taps on cells the adapter reports as selected do nothing. The cell whose text equals the
 * locate string starts a CityLocator request, whose outcome reaches addCity.handler. Any other
 * cell selects a city by code and name.
 */
package com.sollerix.coco.weather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.adapters.HotCityAdapter;
import com.sollerix.coco.weather.entities.CityLocator;

class CityListClickListener implements AdapterView.OnItemClickListener {
    final WeatherAddCity addCity;

    CityListClickListener(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        HotCityAdapter adapter = (HotCityAdapter) addCity.hotCityGrid.getAdapter();
        if (!NetworkUtil
                .isNetworkAvailable(addCity))
            Toast.makeText(
                    addCity,
                    R.string.searching_calendar_apply_failed,
                    Toast.LENGTH_SHORT).show();
        else if (!adapter.isSelected(position)) {
            String text = adapter.getCityName(position);
            LocationPrefs mPrefs = new LocationPrefs(addCity);
            // Null text skips this branch and reaches selectCity as a null name.
            if (text != null && text.equals(addCity.getString(R.string.locate))) {
                if (addCity.setupMode) {
                    CityLocator locator = new CityLocator(addCity,
                            addCity.handler);
                    locator.requestLocation(addCity);
                } else {
                    // Outside setup mode, locating runs only when the stored city code is "0"; any
                    // other stored code makes the tap do nothing.
                    if ("0".equals(mPrefs.getCityCode())) {
                        CityLocator locator = new CityLocator(addCity,
                                addCity.handler);
                        locator.requestLocation(addCity);
                    }
                }
            } else {
                String cityCode = "";
                // The city code comes from the preceding cell. At position 0 there is none, so
                // an empty string is passed.
                if (position - 1 >= 0) {
                    cityCode = adapter.getCityCode(position - 1);
                }
                // A manual pick leaves locateEnabled false, while LocationHandler sets it to true
                // before its own selectCity call.
                addCity.locateEnabled = false;
                addCity.selectCity(cityCode, text);
            }
        }
    }
}
