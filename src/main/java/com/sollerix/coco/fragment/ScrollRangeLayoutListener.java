/*
 * One-shot layout listener that jumps MyListFragment's info scroller to the end of its scroll
 * range once layout is done.
 */
package com.sollerix.coco.fragment;

import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

class ScrollRangeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyListFragment fragment;

    ScrollRangeLayoutListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The range is read inside the callback because it depends on laid-out sizes; the listener
        // then removes itself so the jump happens only once.
        int scrollRange = fragment.infoScroller.getScrollRange();
        fragment.infoScroller.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewHelper.setScrollY(fragment.infoScroller, scrollRange);
    }
}
