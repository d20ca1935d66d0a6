/*
 * A view click that only calls the note editor fragment's toggleImportance; nothing is saved here.
 */
package com.sollerix.coco.fragment;

import android.view.View;

class NoteEditSaveClickListener implements View.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditSaveClickListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleImportance();
    }
}
