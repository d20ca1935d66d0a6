/*
 * Click handler that closes the repeat-edit screen, reporting a cancelled result to the caller
 * before finishing it.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    final ScheduleRepeatEdit activity;

    CancelClickListener2(ScheduleRepeatEdit activity) {
        this.activity = activity;
    }
}
