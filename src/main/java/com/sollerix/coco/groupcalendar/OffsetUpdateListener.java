/*
 * Copies each animated float into the view's animOffset and redraws, so the selection oval in
 * drawDays grows and shrinks with the animation.
 */
package com.sollerix.coco.groupcalendar;

import com.nineoldandroids.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MonthPageView view;

    OffsetUpdateListener(MonthPageView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.animOffset = (Float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
