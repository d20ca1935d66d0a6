package com.sollerix.coco.groupcalendar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the join password of the create screen: like the name and intro watchers, the submit
 * button is enabled only while the screen holds input.
 */
class PswTextWatcher implements TextWatcher {
    final CalendarGroupCreate activity;

    PswTextWatcher(CalendarGroupCreate activity) {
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
        activity.submitButton.setEnabled(activity.hasUnsavedInput());
    }
}
