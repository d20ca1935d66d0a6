/*
 * Drives the welcome gif's exit. Each completed gif loop bumps the owner's displayedCount, and the
 * loop that reaches frameLimit stops the gif and starts one shared fade animation on both the gif
 * and the overlay. FrameAnimationListener then hides both views and reports to the owner's
 * listener.
 */
package com.sollerix.coco.manager;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

class FrameCountListener implements AnimationListener {
    final SplashManager owner;
    final int frameLimit;
    final RelativeLayout overlay;

    FrameCountListener(SplashManager splashManager, int frameLimit, RelativeLayout relativeLayout) {
        this.owner = splashManager;
        this.frameLimit = frameLimit;
        this.overlay = relativeLayout;
    }

    // Once the welcome gif has looped often enough, fade it and the overlay out.
    @Override
    public void onAnimationCompleted(int loopNumber) {
        SplashManager splashManager = this.owner;
        splashManager.displayedCount++;
        // Using >= rather than == means the fade can still start on a later loop if the limit was
        // passed while owner.animationStarted was true; with frameLimit 3 it fires on the third
        // completed loop. welcomeGif's drawable is cast to GifDrawable, so it must hold one by
        // then.
        if (this.owner.displayedCount >= this.frameLimit && !this.owner.animationStarted) {
            ((GifDrawable) this.owner.welcomeGif.getDrawable()).stop();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.owner.context, R.anim.gif_welcome_anim);
            this.owner.welcomeGif.startAnimation(loadAnimation);
            this.overlay.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new FrameAnimationListener(this));
        }
    }
}
