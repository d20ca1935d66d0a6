/*
 * Dialog button handler for the note editor that keeps a fragment reference and performs no action
 * when clicked.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

class NoteEditDialogNoOpListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditDialogNoOpListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
