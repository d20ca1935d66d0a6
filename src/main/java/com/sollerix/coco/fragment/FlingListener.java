/*
 * Gesture listener for GestureFrameLayout that spots a fast, long enough downward fling and
 * scrolls MyListFragment's info scroller and current list back to the top.
 */
package com.sollerix.coco.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sollerix.coco.nd.EventListView;

class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final GestureFrameLayout view;

    FlingListener(GestureFrameLayout view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // a fast enough downward fling scrolls the list back to the top
        if (velocityY > 0 &&
                velocityY > view.minFlingVelocity &&
                e2.getY() - e1.getY() > view.minFlingDistance) {
            EventListView infoList = view.fragment.infoScroller.getCurrentInfoList();
            // Both levels are reset, the outer scroller smoothly and the inner list at once.
            view.fragment.infoScroller.smoothScrollTo(0, 0);
            infoList.scrollTo(0, 0);
        }
        // Returning true claims every fling, but GestureFrameLayout ignores the result, so child
        // views still get the touch events.
        return true;
    }
}
