/*
 * Restarts a paired animation when its own animation ends: clears the view's current animation,
 * then starts the partner. Paired with AlphaAnimationListener, it makes the guide arrow alternate
 * between two animations until cleared.
 */
package com.sollerix.coco.guide;

import android.view.View;
import android.view.animation.Animation;

class IconAnimationListener implements Animation.AnimationListener {
    final GuideFragment fragment;
    final View view;
    final Animation animation;

    IconAnimationListener(GuideFragment fragment, View view, Animation animation) {
        this.fragment = fragment;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.cancelAnimation(view);
        view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
