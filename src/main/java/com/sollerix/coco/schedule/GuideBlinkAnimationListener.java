/*
 * Keeps the guide's blinking dot pulsing. Whenever its animation ends, onAnimationEnd loads a
 * fresh scale_big_with_fade animation, attaches this same listener to it and starts it on the dot,
 * so the end of each cycle starts the next.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sollerix.coco.R;

final class GuideBlinkAnimationListener implements Animation.AnimationListener {
    private final Context context;
    private final ImageView blink;

    GuideBlinkAnimationListener(Context context, ImageView blink){
        this.context = context;
        this.blink = blink;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_big_with_fade);
        anim.setAnimationListener(this);
        blink.startAnimation(anim);
    }
}
