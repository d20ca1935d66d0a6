/*
 * Only afterTextChanged does work; it passes the whole current text to the suggestion adapter
 * after every edit.
 */
package com.sollerix.coco.schedule;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

/**
 * Refreshes the location suggestions from the typed text.
 */
class LocationSearchTextWatcher implements TextWatcher {
    final ScheduleLocationActivity activity;

    LocationSearchTextWatcher(ScheduleLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ListView list = activity.locationList;
        // Nothing happens while the list is missing or holds any other adapter, so typing before
        // setup is ignored.
        if (list != null && list.getAdapter() instanceof LocationSuggestionAdapter)
            ((LocationSuggestionAdapter) list.getAdapter()).updateSuggestions(s.toString());
    }
}
