/*
 * One-shot layout listener: it waits until the list view has a non-zero height, then unregisters
 * itself and adjusts the list height once.
 */
package com.sollerix.coco;

import android.view.ViewTreeObserver;

class NoteListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoteList noteList;

    NoteListLayoutListener(NoteList noteList) {
        this.noteList = noteList;
    }

    @Override
    public void onGlobalLayout() {
        if (noteList.noteList.getHeight() != 0) {
            // Unregistering first ensures that later layout passes, including any the adjustment
            // triggers, do not run the adjustment again.
            noteList.noteList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            noteList.adjustListHeight();
        }
    }
}
