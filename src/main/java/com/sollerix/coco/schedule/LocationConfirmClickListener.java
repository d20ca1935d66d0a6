/*
 * Confirm handler for the location screen: it hides the keyboard, returns the search field's
 * current text, which may be empty, as the "location" extra with RESULT_OK, and finishes the
 * activity.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {
    private final ScheduleLocationActivity activity;

    LocationConfirmClickListener(ScheduleLocationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        Intent i = new Intent();
        i.putExtra("location", activity.searchEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
