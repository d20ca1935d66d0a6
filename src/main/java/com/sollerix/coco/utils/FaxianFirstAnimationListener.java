/*
 * When the first stage ends, clears both views' animations and posts the second stage 200 ms
 * later, through a Handler created on the thread that delivers this callback.
 */
package com.sollerix.coco.utils;

import android.os.Handler;
import android.view.animation.Animation;

final class FaxianFirstAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FaxianAnimationHelper.circleView.clearAnimation();
        FaxianAnimationHelper.pointerView.clearAnimation();
        Handler handler = new Handler();
        handler.postDelayed(new FaxianDelayedStartRunnable(this), 200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
