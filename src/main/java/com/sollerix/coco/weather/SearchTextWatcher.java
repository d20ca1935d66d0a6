/*
 * Hands the full text of the search field to WeatherAddCity.updateSearch after each edit; the
 * other two TextWatcher callbacks do nothing.
 */
package com.sollerix.coco.weather;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the city search on every change of the search field.
 */
class SearchTextWatcher implements TextWatcher {

    final WeatherAddCity addCity;

    SearchTextWatcher(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the edit has been applied, so s holds the field's whole new text.
        addCity.updateSearch(s.toString());
    }
}
