/*
 * syncs user info and reposts itself on MainTab's handler, forming a repeating poll
 */
package com.sollerix.coco;

class MainTabRefreshRunnable implements Runnable {
    final MainTab tab;

    MainTabRefreshRunnable(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.syncUserInfo();
        // an interval of 0 ends the cycle; an interval of 60 reschedules after 60000 ms
        if (tab.messageStatus.getStatusInterval() != 0) {
            tab.handler.postDelayed(this, tab.messageStatus.getStatusInterval() * 1000);
        }
    }
}
