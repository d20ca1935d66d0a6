/*
 * refreshes MainTab's shared messageStatus on a background thread; MainTabRefreshRunnable reads
 * its status interval to set the polling delay
 */
package com.sollerix.coco;

import android.os.AsyncTask;

class MainTabSyncTask extends AsyncTask<Void, Void, Void> {
    final MainTab tab;

    MainTabSyncTask(MainTab tab) {
        this.tab = tab;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncInBackground(params);
    }

    protected Void syncInBackground(Void... params) {
        tab.messageStatus.refresh(tab);
        return null;
    }
}
