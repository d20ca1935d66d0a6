/*
 * sends the after-login widget update broadcast from MainTab so any receiver registered for that
 * action is told to update
 */
package com.sollerix.coco;

import android.content.Intent;

class MainTabWidgetUpdateRunnable implements Runnable {
    final MainTab tab;

    MainTabWidgetUpdateRunnable(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        Intent intent = new Intent("coco.action.after.login.widget.update");
        tab.sendBroadcast(intent);
    }
}
