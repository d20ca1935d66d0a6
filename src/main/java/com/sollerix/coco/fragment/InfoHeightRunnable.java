/*
 * Sizes MyListFragment's info scroller from the values GlobalLayoutMeasureListener stored: it sets
 * the info height, then forces an exact measure at the frame width and header offset and requests
 * layout.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.sollerix.coco.utils.DisplayUtils;

class InfoHeightRunnable implements Runnable {

    final GlobalLayoutMeasureListener owner;

    InfoHeightRunnable(GlobalLayoutMeasureListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int wasHeight = DisplayUtils.getColumnWidth(owner.fragment.getActivity());
        // The info height is what remains of the header offset after the column width and the
        // scroller's WAS height: 1480 − 150 − 300 leaves 1030.
        owner.fragment.infoScroller.setInfoHeight(owner.fragment.headerOffset - wasHeight - owner.fragment.infoScroller.getWASHeight());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(owner.fragment.frameWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(owner.fragment.headerOffset, View.MeasureSpec.EXACTLY);
        owner.fragment.infoScroller.measure(widthSpec, heightSpec);
        owner.fragment.infoScroller.requestLayout();
    }
}
