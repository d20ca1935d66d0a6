/*
 * On each touch of the empty-day hint, lets the group view intercept touches again; returning
 * false leaves the event to the hint's click listener.
 */
package com.sollerix.coco.groupcalendar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Undoes the container's ACTION_DOWN request that forbids the group view from intercepting
 * touches.
 */
class HintTouchListener2 implements View.OnTouchListener {
    final ScheduleContainerView container;

    HintTouchListener2(ScheduleContainerView container){
        this.container = container;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        container.groupView.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
