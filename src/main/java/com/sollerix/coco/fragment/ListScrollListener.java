/*
 * Frame-change listener that reruns MyListFragment's setupLayoutListener whenever the reported top
 * edge differs from the stored frame height; an equal top does nothing.
 */
package com.sollerix.coco.fragment;

import com.sollerix.coco.nd.OnFrameChangedListener;

class ListScrollListener implements OnFrameChangedListener {

    final MyListFragment fragment;

    ListScrollListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrameChanged(int l, int t, int r, int b) {
        if (t != fragment.frameHeight) {
            fragment.setupLayoutListener();
        }
    }
}
