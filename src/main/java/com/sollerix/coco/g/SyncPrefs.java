/*
 * Tracks three sync switches and the last sync time in the private "sync_preference" file; the
 * switches read false and the time reads 0 until written.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncPrefs {
    private SharedPreferences prefs;

    public SyncPrefs(Context context) {
        prefs = context.getSharedPreferences("sync_preference",
                Context.MODE_PRIVATE);
    }

    public void setScheduleSync(boolean schedule) {
        prefs.edit().putBoolean("schedule", schedule).commit();
    }

    public boolean isScheduleSync() {
        return prefs.getBoolean("schedule", false);
    }

    public void setBirthSync(boolean birth) {
        prefs.edit().putBoolean("birth", birth).commit();
    }

    public boolean isBirthSync() {
        return prefs.getBoolean("birth", false);
    }

    public void setNoteSync(boolean note) {
        prefs.edit().putBoolean("note", note).commit();
    }

    public boolean isNoteSync() {
        return prefs.getBoolean("note", false);
    }

    public long getSyncTime() {
        return prefs.getLong("synctime", 0);
    }

    public void updateSyncTime() {
        // Stamps the current time in epoch milliseconds.
        prefs.edit().putLong("synctime", System.currentTimeMillis()).commit();
    }

    public void clearSync() {
        // Removes all four values, so every switch returns to false and getSyncTime returns 0.
        prefs.edit().clear().commit();
    }
}
