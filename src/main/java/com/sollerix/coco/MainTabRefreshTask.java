/*
 * fetches boot info on a background thread through BootInfoLoader. When clearFirst is set,
 * resetTimestamp runs before the fetch. The task returns nothing and has no main-thread step.
 */
package com.sollerix.coco;

import android.os.AsyncTask;

import com.sollerix.coco.manager.BootInfoLoader;

class MainTabRefreshTask extends AsyncTask<Void, Void, Void> {
    final MainTab tab;
    final boolean clearFirst;

    MainTabRefreshTask(MainTab tab, boolean clearFirst) {
        this.tab = tab;
        this.clearFirst = clearFirst;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return refreshInBackground(params);
    }

    protected Void refreshInBackground(Void... params) {
        BootInfoLoader loader = new BootInfoLoader(tab);
        if (clearFirst) {
            loader.resetTimestamp();
        }
        loader.fetchBootInfo();
        return null;
    }
}
