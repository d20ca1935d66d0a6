/*
 * Dialog button handler that closes the map activity whichever button it is attached to, without
 * setting a result.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class ScheduleAMapExitListener implements DialogInterface.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapExitListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
