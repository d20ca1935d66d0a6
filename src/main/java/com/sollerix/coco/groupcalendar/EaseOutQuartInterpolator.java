/*
 * Maps animation progress t to 1 + (t - 1)^5, which rises fast and flattens near the end; at t =
 * 0.5 that gives 0.96875.
 */
package com.sollerix.coco.groupcalendar;

import android.view.animation.Interpolator;

class EaseOutQuartInterpolator implements Interpolator {
    final MonthPageView view;

    public EaseOutQuartInterpolator(MonthPageView view){
        this.view = view;
    }
    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1.0F;
        float distance = 1.0F + shifted * (shifted * (shifted * shifted * shifted));
        float remainingDistance = (1.0F - distance) * view.remainingDistance;
        // Calls onScrollStart on every frame once less than one unit of the view's remaining
        // distance is left.
        if (remainingDistance < 1.0F) {
            view.onScrollStart();
        }
        return distance;
    }
}
