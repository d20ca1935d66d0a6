package com.sollerix.coco.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed name into the birthday being edited (its note field holds the name) and tells
 * the host that something changed.
 */
class NameWatcher implements TextWatcher {

    final BirthEditFragment owner;

    NameWatcher(BirthEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.birthday.setNote(s.toString());
        owner.onDone();
    }
}
