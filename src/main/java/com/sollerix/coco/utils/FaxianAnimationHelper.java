/*
 * Drives a staged tab-icon animation through static state that its listener classes read directly.
 * startAnimations stores the two image views and drawables, loads six animations and plays the
 * first on the pointer. The first stage's listener posts the second stage 200 ms later, and the
 * second stage's listener starts the third. stopAnimations clears the views' animations, detaches
 * every animation's listener and clears running, which the delayed second stage checks. Because
 * all state is static, a new start replaces the views and animations of any earlier run.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sollerix.coco.R;

public class FaxianAnimationHelper {

    /**
     * Set by startAnimations and read by the listener classes; null until the first start.
     */
    static ImageView circleView;
    static ImageView pointerView;
    static Animation firstAnim;
    static Animation secondAnim;
    static Animation pointerAnim;
    static Animation thirdAnim;
    static Animation fourthAnim;
    static Animation fifthAnim;
    static BitmapDrawable firstDrawable;
    static BitmapDrawable secondDrawable;

    /**
     * startAnimations sets this true and stopAnimations sets it false. While it is false, the
     * delayed second stage is skipped.
     */
    static  boolean running = true;

    public static void stopAnimations() {
        running = false;

        // The null checks let stopAnimations run safely before startAnimations has ever been
        // called.
        if (circleView != null) {
            circleView.clearAnimation();
        }

        if (pointerView != null) {
            pointerView.clearAnimation();
        }

        if (firstAnim != null)
            firstAnim.setAnimationListener(null);

        if (secondAnim != null)
            secondAnim.setAnimationListener(null);

        if (pointerAnim != null)
            pointerAnim.setAnimationListener(null);

        if (thirdAnim != null)
            thirdAnim.setAnimationListener(null);

        if (fourthAnim != null)
            fourthAnim.setAnimationListener(null);

        if (fifthAnim != null)
            fifthAnim.setAnimationListener(null);
    }

    /**
     * Each stage listener is one shared instance created when the class loads, and it is attached
     * to its animation when that stage starts.
     */
    static Animation.AnimationListener secondAnimListener = new FaxianSecondAnimationListener();

    static Animation.AnimationListener thirdAnimListener = new DelayedAnimationListener();

    static Animation.AnimationListener fourthAnimListener = new ImageSwapAnimationListener();

    static Animation.AnimationListener fifthAnimListener = new DelayedTabIconListener();

    public static void startAnimations(ImageView circle, ImageView pointer, BitmapDrawable first, BitmapDrawable second, Context context) {
        running = true;

        circleView = circle;
        pointerView = pointer;
        firstDrawable = first;
        secondDrawable = second;

        firstAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_first_anim);
        secondAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_second_anim);
        // The pointer gets its own Animation object, loaded from the same resource as secondAnim,
        // so each view runs a separate instance.
        pointerAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_second_anim);
        thirdAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_third_anim);
        fourthAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_fourth_anim);
        fifthAnim = AnimationUtils.loadAnimation(context, R.anim.faxian_fifth_anim);

        circleView.setImageResource(R.drawable.tab_faxian_circle);
        pointerView.setImageResource(R.drawable.tab_faxian_pointer);
        pointerView.setVisibility(View.VISIBLE);

        pointerView.startAnimation(firstAnim);

        firstAnim.setAnimationListener(new FaxianFirstAnimationListener());
    }
}
