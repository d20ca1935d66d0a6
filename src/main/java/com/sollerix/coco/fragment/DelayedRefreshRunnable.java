/*
 * Runnable that reloads MyListFragment's info list when run, but only when it was built with
 * refresh true; with false it does nothing.
 */
package com.sollerix.coco.fragment;

class DelayedRefreshRunnable implements Runnable {

    final MyListFragment fragment;
    final boolean refresh;

    DelayedRefreshRunnable(MyListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (refresh) {
            fragment.updateInfoList();
        }
    }
}
