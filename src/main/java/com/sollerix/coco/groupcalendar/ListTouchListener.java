/*
 * On each touch of the timeline view, lets the group view intercept touches again; returning false
 * leaves the event unhandled here.
 */
package com.sollerix.coco.groupcalendar;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ScheduleContainerView container;

    ListTouchListener(ScheduleContainerView container){
        this.container = container;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        container.groupView.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
