/*
 * Layout params for the vertical pager's children: by default they fill the parent, and when
 * inflated from XML they read gravity. The remaining fields hold per-child page data such as
 * position, width factor, offset and whether the child is a decor view.
 */
package com.sollerix.coco.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class VerticalPagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int gravity;
    float widthFactor = 0.f;
    float offset = 0.f;
    int position;
    boolean needsMeasure;
    int childIndex;

    public VerticalPagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public VerticalPagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(
                attrs, VerticalViewPager.LAYOUT_ATTRS);
        // Gravity is the first entry of VerticalViewPager.LAYOUT_ATTRS and defaults to TOP when
        // not set.
        gravity = array.getInteger(0, Gravity.TOP);
        array.recycle();
    }
}
