package com.sollerix.coco;

class MainTabRefreshRunnable implements Runnable {
    final MainTab tab;

    MainTabRefreshRunnable(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.refreshData();
        if (tab.refreshConfig.getRefreshInterval() != 0) {
            // Reschedules itself; the interval is in seconds, e.g. 300 gives 300000 ms, and 0 ends
            // the chain.
            tab.handler.postDelayed(this, tab.refreshConfig.getRefreshInterval() * 1000);
        }
    }
}
