/*
 * Runnable that invalidates the month view's current page so that it is redrawn on the next frame.
 */
package com.sollerix.coco.fragment;

class RefreshCurrentViewRunnable implements Runnable {

    final MyListFragment fragment;

    RefreshCurrentViewRunnable(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.monthView.getCurrentView().invalidate();
    }
}
