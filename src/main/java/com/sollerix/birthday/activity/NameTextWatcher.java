package com.sollerix.birthday.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sollerix.birthday.model.Birthday2;

/**
 * Shared by every name field of the duplicate list. The field being edited is the last focused
 * one (kept by NameFocusListener); its tag is the row's Birthday2, which takes the new name.
 */
class NameTextWatcher implements TextWatcher {

    final ImportRepeatAdapter owner;

    NameTextWatcher(ImportRepeatAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText edit = owner.activity.focusedNameEdit;
        if (edit != null && edit.getTag() instanceof Birthday2 && edit.getText() == s) {
            ((Birthday2) edit.getTag()).name = s.toString();
        }
    }
}
