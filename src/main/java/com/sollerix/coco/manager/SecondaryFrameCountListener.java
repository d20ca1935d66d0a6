/*
 * Counterpart of FrameCountListener for the floating gif. Each completed loop bumps the owner's
 * errorCount, and the loop that reaches frameLimit stops the gif and fades only floatGif. The end
 * of that fade is handled by SecondaryAnimationListener.
 */
package com.sollerix.coco.manager;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sollerix.coco.R;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

class SecondaryFrameCountListener implements AnimationListener {
    final SplashManager owner;
    final int frameLimit;

    SecondaryFrameCountListener(SplashManager splashManager, int frameLimit) {
        this.owner = splashManager;
        this.frameLimit = frameLimit;
    }

    // Once the floating gif has looped often enough, fade it out.
    @Override
    public void onAnimationCompleted(int loopNumber) {
        SplashManager splashManager = this.owner;
        splashManager.errorCount++;
        // The counter is errorCount on SplashManager, separate from the welcome gif's
        // displayedCount; with frameLimit 2 the fade starts on the second completed loop, provided
        // owner.animationStarted is false. floatGif's drawable must be a GifDrawable for the cast
        // below.
        if (this.owner.errorCount >= this.frameLimit && !this.owner.animationStarted) {
            ((GifDrawable) this.owner.floatGif.getDrawable()).stop();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.owner.context, R.anim.gif_welcome_anim);
            this.owner.floatGif.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new SecondaryAnimationListener(this));
        }
    }
}
