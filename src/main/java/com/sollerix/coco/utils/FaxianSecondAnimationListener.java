/*
 * When the circle's second stage ends, this clears the circle's animation and leaves the pointer
 * visible. It then swaps the circle image to the second drawable and starts the third stage with
 * the shared third-stage listener.
 */
package com.sollerix.coco.utils;

import android.view.View;
import android.view.animation.Animation;

final class FaxianSecondAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FaxianAnimationHelper.circleView.clearAnimation();
        FaxianAnimationHelper.pointerView.setVisibility(View.GONE);
        FaxianAnimationHelper.pointerView.setVisibility(View.VISIBLE);
        FaxianAnimationHelper.pointerView.setVisibility(View.VISIBLE);
        FaxianAnimationHelper.circleView.setImageDrawable(FaxianAnimationHelper.secondDrawable);
        FaxianAnimationHelper.circleView.startAnimation(FaxianAnimationHelper.thirdAnim);
        // Attaching the listener replaces whatever listener thirdAnim held before.
        FaxianAnimationHelper.thirdAnim.setAnimationListener(FaxianAnimationHelper.thirdAnimListener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
