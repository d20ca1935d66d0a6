/*
 * Dialog button handler that marks the "alarm_white_list" guide as dismissed in GuidePrefs
 * whichever button was pressed, since which is not checked.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.sollerix.coco.g.GuidePrefs;

class AlarmWhiteListClickListener implements DialogInterface.OnClickListener {
    AlarmWhiteListClickListener(ScheduleAlarmActivity activity, GuidePrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    final ScheduleAlarmActivity activity;
    final GuidePrefs prefs;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.dismissGuide("alarm_white_list");
    }
}
