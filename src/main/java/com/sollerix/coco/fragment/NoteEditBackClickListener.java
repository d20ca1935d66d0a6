/*
 * Dialog button handler that closes the note editor's activity, suppressing the exit animation
 * unless the note is new.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

class NoteEditBackClickListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditBackClickListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.getActivity().finish();

        // overridePendingTransition has to come after finish() to affect the closing transition.
        if(!fragment.isNewNote())
        {
            //取消跳转动画效果
            fragment.getActivity().overridePendingTransition(0, 0);
        }

    }
}
