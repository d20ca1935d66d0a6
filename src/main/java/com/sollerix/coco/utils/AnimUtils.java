package com.sollerix.coco.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of a flipper: to the next page (in from the right) or the previous one.
 */
public class AnimUtils {
    private static final long DURATION = 300;

    public static final Animation next_in = slide(1f, 0f);
    public static final Animation next_out = slide(0f, -1f);
    public static final Animation prev_in = slide(-1f, 0f);
    public static final Animation prev_out = slide(0f, 1f);

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
