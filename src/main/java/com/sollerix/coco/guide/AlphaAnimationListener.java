/*
 * Restarts a paired animation when its own animation ends: clears whatever animation the view
 * holds, then starts the partner. Used with IconAnimationListener, the two animations alternate on
 * the same view until it is cleared.
 */
package com.sollerix.coco.guide;

import android.view.View;
import android.view.animation.Animation;

class AlphaAnimationListener implements Animation.AnimationListener {
    final GuideFragment fragment;
    final View view;
    final Animation animation;

    AlphaAnimationListener(GuideFragment fragment, View view, Animation animation) {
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
