/*
 * Closes the activity that holds it when the attached view is clicked.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CalendarGroupHotActivity activity;

    BackClickListener(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
