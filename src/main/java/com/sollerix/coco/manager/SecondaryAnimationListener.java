/*
 * Finishes the floating gif's fade-out: when the animation started by SecondaryFrameCountListener
 * ends, it hides the owner's floatGif and then, if a listener is set, reports that the splash has
 * finished.
 */
package com.sollerix.coco.manager;

import android.view.View;
import android.view.animation.Animation;

class SecondaryAnimationListener implements Animation.AnimationListener {
    final SecondaryFrameCountListener parent;

    SecondaryAnimationListener(SecondaryFrameCountListener secondaryFrameCountListener) {
        this.parent = secondaryFrameCountListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.owner.floatGif.setVisibility(View.GONE);
        if (this.parent.owner.listener != null) {
            this.parent.owner.listener.onFinished(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
