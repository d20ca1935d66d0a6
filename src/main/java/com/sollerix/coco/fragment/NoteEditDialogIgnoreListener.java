/*
 * Note editor dialog button handler with an empty onClick, so a click triggers nothing beyond the
 * dialog itself.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

class NoteEditDialogIgnoreListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditDialogIgnoreListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
