package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.sollerix.coco.g.ScheduleTokenPrefs;

class ResetDraftListener implements DialogInterface.OnClickListener {
    final SchedulePreviewActivity activity;
    final ScheduleTokenPrefs state;

    ResetDraftListener(SchedulePreviewActivity activity, ScheduleTokenPrefs state) {
        this.activity = activity;
        this.state = state;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        state.setScheduleId(0L);
        state.setSourceName(null);
        state.setSourceUrl(null);
    }
}
