package com.sollerix.coco.groupcalendar;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards gesture callbacks from a GestureDetector to the month page view. Every handler returns
 * true, so each gesture counts as consumed and the view always handles it.
 */
class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MonthPageView view;

    ViewGestureListener(MonthPageView view) {
        this.view = view;
    }


    /**
     * Notified when a tap occurs with the down {@link MotionEvent}
     * that triggered it. This will be triggered immediately for
     * every down event. All other events should be preceded by this.
     *
     * @param e The down motion event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down marks the gesture as consumed. A view needs that to keep
        // receiving the move and up events that drive the scroll, fling and tap callbacks below.
        view.startTouch(e);
        return true;
    }

    /**
     * Notified when a scroll occurs with the initial on down {@link MotionEvent}
     * and the current move {@link MotionEvent}. The distance in x and y is
     * also supplied for convenience.
     *
     * @param e1        The first down motion event that started the scrolling.
     * @param e2        The move motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     * @param distanceY The distance along the Y axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     * @return true if the event is consumed, false if
     * the event should continue to propagate up the view hierarchy.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the change since the previous onScroll, not since e1. The
        // view gets both events so it can also work from the total offset.
        view.handleScroll(e1, e2, distanceX, distanceY);
        return true;
    }

    /**
     * Notified when a single-tap occurs.
     * Unlike {@link #onSingleTapUp(MotionEvent)}, this
     * will only be called after the detector is confident that the user's
     * first tap is not followed by a second tap leading to a double-tap
     * gesture.
     *
     * @param e The down motion event of the single-tap.
     * @return true if the event is consumed, else false
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        view.handleTap(e);
        return true;
    }

    /**
     * @param e1        第一次按下的手指的MotionEvent对象；
     * @param e2        离开屏幕的手指的MotionEvent对象；
     * @param velocityX X轴上的移动速度，像素/秒；
     * @param velocityY Y轴上的移动速度，像素/秒；
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling ends a scroll. The view receives the release velocity in pixels per second.
        view.onScrollEnd(e1, e2, velocityX, velocityY);
        return true;
    }
}
