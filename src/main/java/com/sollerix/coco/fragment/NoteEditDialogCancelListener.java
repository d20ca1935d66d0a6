/*
 * Dialog button handler for the note editor whose onClick takes no action beyond the dialog's own
 * handling of the click.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

class NoteEditDialogCancelListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditDialogCancelListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
