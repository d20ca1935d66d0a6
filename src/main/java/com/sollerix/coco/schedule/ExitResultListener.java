package com.sollerix.coco.schedule;

import android.content.DialogInterface;

/**
 * "Got it" of the message shown after a failed group schedule save: leaves the editor.
 */
class ExitResultListener implements DialogInterface.OnClickListener {
    final GroupScheduleFragment fragment;

    ExitResultListener(GroupScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
