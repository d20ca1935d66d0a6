package com.sollerix.coco.view.swipe2refresh;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning ring of a pull-to-refresh, shown by the view that holds it.
 */
public class SwipeProgressDrawable extends CircularProgressDrawable {
    public SwipeProgressDrawable(Context context, View parent) {
        super(context);
    }

    /** LARGE (0) or DEFAULT (1). */
    public void updateSizes(int size) {
        setStyle(size);
    }

    public void setSize(int size) {
        setStyle(size);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }
}
