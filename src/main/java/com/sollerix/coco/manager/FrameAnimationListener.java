/*
 * Finishes the welcome gif's fade-out: when the shared fade animation ends, it hides the owner's
 * welcome gif and the parent's overlay, then reports completion.
 */
package com.sollerix.coco.manager;

import android.view.View;
import android.view.animation.Animation;

class FrameAnimationListener implements Animation.AnimationListener {
    final FrameCountListener parent;

    FrameAnimationListener(FrameCountListener frameCountListener) {
        this.parent = frameCountListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.owner.welcomeGif.setVisibility(View.GONE);
        this.parent.overlay.setVisibility(View.GONE);
        // A null listener is allowed; the views are still hidden and only the notification is
        // skipped.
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
