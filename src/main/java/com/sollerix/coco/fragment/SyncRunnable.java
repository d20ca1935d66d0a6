/*
 * Runnable that checks whether a sync is running: if none is, it stops MyMoreFragment's sync
 * animation, updates the stored sync time through SyncPrefs and shows the last sync time;
 * otherwise it does nothing.
 */
package com.sollerix.coco.fragment;

import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.coco.g.SyncPrefs;

class SyncRunnable implements Runnable {

    final MyMoreFragment fragment;

    SyncRunnable(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!SyncNotifier.getInstance().isSyncing()) {
            fragment.syncIcon.setAnimation(null);
            SyncPrefs syncPrefs = new SyncPrefs(fragment.context);
            syncPrefs.updateSyncTime();
            fragment.showLastSyncTime();
        }
    }
}
