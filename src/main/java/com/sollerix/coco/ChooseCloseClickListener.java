/*
 * Close handler for the calendar choice screen; a click finishes the SystemCalendarChoose activity
 * it was built with.
 */
package com.sollerix.coco;

import android.view.View;

class ChooseCloseClickListener implements View.OnClickListener {
    final SystemCalendarChoose activity;

    ChooseCloseClickListener(SystemCalendarChoose activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
