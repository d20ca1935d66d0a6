/*
 * Dialog button handler that clears the saved token preferences: the schedule id is reset to 0,
 * and the source name and source url are set to null.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.sollerix.coco.g.ScheduleTokenPrefs;

class ResetDraftListener implements DialogInterface.OnClickListener {
    final SchedulePreviewActivity activity;
    final ScheduleTokenPrefs tokenPrefs;

    ResetDraftListener(SchedulePreviewActivity activity, ScheduleTokenPrefs tokenPrefs) {
        this.activity = activity;
        this.tokenPrefs = tokenPrefs;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        tokenPrefs.setScheduleId(0L);
        tokenPrefs.setSourceName(null);
        tokenPrefs.setSourceUrl(null);
    }
}
