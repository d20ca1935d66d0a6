/*
 * Opens the search screen's date picker as soon as a finger goes down on the attached view, while
 * still letting the view handle the touch itself.
 */
package com.sollerix.calslq.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final SLQSearchActivity activity;

    ActivityTouchListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.showDatePicker();
        }
        return false;
    }
}
