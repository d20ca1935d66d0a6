/*
 * Waits for the first layout in which both MyListFragment's title bar and main frame have a
 * height, stores their sizes, removes itself, and posts InfoHeightRunnable to size the info
 * scroller from those values.
 */
package com.sollerix.coco.fragment;

import android.os.Build;
import android.os.Handler;
import android.view.ViewTreeObserver;

class GlobalLayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyListFragment fragment;

    GlobalLayoutMeasureListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Passes that run before the views are measured report zero height; staying registered
        // until both are non-zero avoids storing a zero size.
        if (fragment.titleLayout.getHeight() == 0 || fragment.mainFrame.getHeight() == 0) {
            return;
        }
        fragment.anchorOffset = fragment.titleLayout.getHeight();
        fragment.frameWidth = fragment.mainFrame.getWidth();
        fragment.frameHeight = fragment.mainFrame.getHeight();
        // Releases before JELLY_BEAN only offer the removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // The space below the title bar: a 1600 px frame under a 120 px title gives 1480.
        fragment.headerOffset = fragment.frameHeight - fragment.anchorOffset;
        // Posting puts the resize after the current layout pass instead of inside it.
        Handler handler = new Handler();
        handler.post(new InfoHeightRunnable(this));
    }
}
