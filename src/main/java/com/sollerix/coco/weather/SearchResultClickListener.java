/*
 * Handles taps on the city search results in WeatherAddCity. Without a network it shows a toast;
 * otherwise it selects the tapped city and hides the soft keyboard.
 */
package com.sollerix.coco.weather;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.adapters.CitySearchAdapter;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final WeatherAddCity addCity;

    SearchResultClickListener(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (!NetworkUtil
                .isNetworkAvailable(addCity))
            Toast.makeText(
                    addCity,
                    R.string.searching_calendar_apply_failed,
                    Toast.LENGTH_SHORT).show();
        else {
            CitySearchAdapter adapter = (CitySearchAdapter) addCity.cityList
                    .getAdapter();
            String cityName = adapter
                    .getCityName(position);
            String cityCode = adapter
                    .getCityCode(position);
            // The display name is the part before the first "  -  " separator, so "A  -  B"
            // selects "A". A name without the separator is used whole, and a null name throws
            // here.
            String[] items = cityName.split("  -  ");
            addCity.selectCity(cityCode,
                    items[0]);
            InputMethodManager manager = (InputMethodManager) addCity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The query field's window token identifies which window's keyboard to hide.
            manager.hideSoftInputFromWindow(
                    addCity.queryEditText.getWindowToken(), 0);
        }
    }
}
