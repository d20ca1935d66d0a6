/*
 * Holds one syncing flag for the whole process, created on the first getInstance call. The item
 * listeners set it to true while handling statuses, and SyncEventListener reads it in f() and
 * clears it in a().
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

public class SyncStateHolder {
    private static SyncStateHolder instance;

    private SyncStateHolder() {
    }

    public static SyncStateHolder getInstance() {
        if(instance == null) {
            instance = new SyncStateHolder();
        }
        return instance;
    }

    private boolean syncing;

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public boolean isSyncing() {
        return syncing;
    }

}
