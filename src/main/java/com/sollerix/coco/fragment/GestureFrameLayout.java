/*
 * A FrameLayout that lets a gesture detector see every touch event before normal dispatch, so
 * FlingListener can react to downward flings without taking events from child views. The fling
 * thresholds are scaled by screen density once, at construction.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

@SuppressWarnings("ResourceType")
class GestureFrameLayout extends FrameLayout {

    private GestureDetectorCompat gestureDetector;

    float minFlingDistance;
    float minFlingVelocity;

    final MyListFragment fragment;

    public GestureFrameLayout(MyListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new FlingListener(this));
        ViewConfiguration.get(context);
        // Thresholds are in pixels: at density 2.0 the minimum fling distance is 50 × 2 = 100 px,
        // and the minimum velocity is the system value doubled.
        float density = context.getResources().getDisplayMetrics().density;
        minFlingVelocity =  ViewConfiguration.getMinimumFlingVelocity() * density;
        minFlingDistance =  density * 50.0F;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and dispatch always continues to super, so children
        // receive every event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
    }
}
