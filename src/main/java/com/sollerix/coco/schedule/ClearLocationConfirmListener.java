/*
 * Positive-button handler of the clear-location confirmation: it returns RESULT_OK with an empty
 * "location" extra to whoever started the map activity, then closes that activity. It reaches the
 * activity through the click listener that built the dialog.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ClearLocationConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleAMapClearLocationListener parentListener;

    ClearLocationConfirmListener(ScheduleAMapClearLocationListener listener) {
        parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("location", "");
        parentListener.activity.setResult(Activity.RESULT_OK, intent);
        parentListener.activity.finish();
    }
}
