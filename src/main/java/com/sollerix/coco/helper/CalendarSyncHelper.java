package com.sollerix.coco.helper;

import android.content.Context;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The calendar views' small animations: the selection ring that swells and settles back, and the
 * growing or moving rectangles of the month view's picture.
 */
public class CalendarSyncHelper {
    private static final long PULSE_DURATION = 300;
    private static final long GROW_DURATION = 400;

    /** Feeds the listener a Float from 0 up to 4 dp and back to 0: the selection ring's pulse. */
    public static ValueAnimator start(Context context, ValueAnimator.AnimatorUpdateListener listener) {
        float peak = 4 * context.getResources().getDisplayMetrics().density;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, peak, 0f);
        animator.setDuration(PULSE_DURATION);
        animator.addUpdateListener(listener);
        animator.start();
        return animator;
    }

    /** Feeds the listener RectFs growing from begin to end. */
    public static ValueAnimator animateGrow(RectF begin, RectF end, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), new RectF(begin), new RectF(end));
        animator.setDuration(GROW_DURATION);
        animator.addUpdateListener(listener);
        animator.start();
        return animator;
    }

    /**
     * Feeds the listener RectFs from begin to end, then on to moveTo, over duration ms in all;
     * when done the listener gets one last call with a null animator.
     */
    public static ValueAnimator animateGrowAndMove(RectF begin, RectF end, RectF moveTo, long duration,
                                                   final ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), new RectF(begin), new RectF(end),
                new RectF(moveTo));
        animator.setDuration(duration > 0 ? duration : GROW_DURATION * 2);
        animator.addUpdateListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationUpdate(null);
            }
        });
        animator.start();
        return animator;
    }

    private static class RectEvaluator implements TypeEvaluator<RectF> {
        @Override
        public RectF evaluate(float fraction, RectF start, RectF end) {
            return new RectF(start.left + (end.left - start.left) * fraction,
                    start.top + (end.top - start.top) * fraction,
                    start.right + (end.right - start.right) * fraction,
                    start.bottom + (end.bottom - start.bottom) * fraction);
        }
    }
}
