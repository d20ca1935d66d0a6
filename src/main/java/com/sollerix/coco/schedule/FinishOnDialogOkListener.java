/*
 * Dialog OK handler that finishes the fragment's activity. For an existing schedule that is not
 * new, it also passes 0, 0 to overridePendingTransition, so closing the screen plays no transition
 * animation.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class FinishOnDialogOkListener implements DialogInterface.OnClickListener {
    final ScheduleFragment fragment;

    FinishOnDialogOkListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
        if(!fragment.isNewSchedule())
            fragment.getActivity().overridePendingTransition(0, 0);
    }
}
