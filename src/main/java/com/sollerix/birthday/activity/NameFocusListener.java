/*
 * Focus listener shared by every name field in the duplicate-import list; it records on the
 * activity the field that most recently gained focus.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.EditText;

class NameFocusListener implements View.OnFocusChangeListener {
    final ImportRepeatAdapter owner;

    NameFocusListener(ImportRepeatAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored, so focusedNameEdit keeps the last field that gained focus.
        if (hasFocus) {
            if (view instanceof EditText) {
                owner.activity.focusedNameEdit = (EditText) view;
            }
        }
    }
}
