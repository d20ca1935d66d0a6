package com.sollerix.coco.groupcalendar;

import android.graphics.RectF;

import com.nineoldandroids.animation.ValueAnimator;

class SelectionMoveListener implements ValueAnimator.AnimatorUpdateListener{

    final MonthPageView view;
    final float dx;
    final float distance;
    final float dy;
    final RectF startRect;

    SelectionMoveListener(MonthPageView view, float dx, float distance, float dy, RectF startRect){
        this.view = view;
        this.dx = dx;
        this.distance = distance;
        this.dy = dy;
        this.startRect = startRect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // travelled is the distance along the straight line; dx / distance and dy / distance scale
        // it into x and y. At 25 of 50, with dx 30 and dy 40, the rect has moved 15 and 20. Its size
        // stays radius.
        float travelled = (Float) valueAnimator.getAnimatedValue();
        float offsetX = dx * travelled / distance;
        float offsetY = travelled * dy / distance;
        view.selectionRect.left = offsetX + startRect.left;
        view.selectionRect.top = offsetY + startRect.top;
        view.selectionRect.right = view.selectionRect.left + view.radius;
        view.selectionRect.bottom = view.selectionRect.top + view.radius;
        view.invalidate();
    }
}
