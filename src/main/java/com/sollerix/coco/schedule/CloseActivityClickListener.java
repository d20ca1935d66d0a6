/*
 * Click handler that finishes the ScheduleFromWebLocationActivity it was built with, closing that
 * screen.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    private final ScheduleFromWebLocationActivity activity;
    CloseActivityClickListener(ScheduleFromWebLocationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
