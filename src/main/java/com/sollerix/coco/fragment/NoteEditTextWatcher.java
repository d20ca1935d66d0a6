package com.sollerix.coco.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the to-do dirty on every edit of its content and tells the host, which then offers to
 * save.
 */
class NoteEditTextWatcher implements TextWatcher {

    final NoteEditFragment fragment;

    NoteEditTextWatcher(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.saveOnDone = true;
        fragment.onDone();
    }
}
