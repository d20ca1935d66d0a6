/*
 * flags MainTab for a pending refresh when this runs while the app is not in the foreground
 */
package com.sollerix.coco;

class MainTabDelayRunnable implements Runnable {
    final MainTab tab;

    MainTabDelayRunnable(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (! tab.isAppForeground())
            tab.pendingRefresh = true;
    }
}
