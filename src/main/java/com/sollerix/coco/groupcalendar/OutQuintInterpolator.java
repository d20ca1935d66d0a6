/*
 * Eases a WeekView swipe with a quintic curve that starts fast and slows to a stop.
 */
package com.sollerix.coco.groupcalendar;

import android.view.animation.Interpolator;

class OutQuintInterpolator implements Interpolator {
    final WeekView owner;

    public OutQuintInterpolator(WeekView owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        final float f = input - 1.0f;
        // The curve is (input - 1)^5 + 1: input 0 gives 0, input 0.5 gives 0.96875, and input 1
        // gives 1.
        final float result = f * f * f * f * f + 1.0f;
        // Calls onScrollStart once less than one unit of swipeRemaining is left. The curve only
        // rises, so the condition stays true on later frames and the call can repeat.
        if ((1 - result) * owner.swipeRemaining < 1) {
            owner.onScrollStart();
        }
        return result;
    }

}
