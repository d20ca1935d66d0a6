/*
 * Finishes the splash's manual hide: when the fade completes, it hides the welcome gif, the given
 * layout and, if present, the floating gif, then notifies the owner's listener when one is set.
 */
package com.sollerix.coco.manager;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideAnimationListener implements Animation.AnimationListener {
    final SplashManager owner;
    final RelativeLayout layout;

    HideAnimationListener(SplashManager splashManager, RelativeLayout relativeLayout) {
        this.owner = splashManager;
        this.layout = relativeLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.welcomeGif.setVisibility(View.GONE);
        this.layout.setVisibility(View.GONE);
        // floatGif is optional on the owner; welcomeGif is used without a check, so it must be
        // set.
        if (this.owner.floatGif != null) {
            this.owner.floatGif.setVisibility(View.GONE);
        }
        if (this.owner.listener != null) {
            this.owner.listener.onFinished(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
