/*
 * Cancel handler for the location screen: it hides the keyboard, sets RESULT_CANCELED with no data
 * intent and finishes the activity.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

class LocationCancelClickListener implements View.OnClickListener {
    private final ScheduleLocationActivity activity;

    LocationCancelClickListener(ScheduleLocationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
