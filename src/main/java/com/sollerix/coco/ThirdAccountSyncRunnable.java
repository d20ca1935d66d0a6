/*
 * Turns on birthday, schedule and note sync in SyncPrefs, then calls b() on a new b built from the
 * activity. Last, it starts AlarmService with the coco.action.GET_NOTIFY action, in that order on
 * every run.
 */
package com.sollerix.coco;

import android.content.Intent;

import com.funambol.a.a.b;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.services.AlarmService;

class ThirdAccountSyncRunnable implements Runnable {
    final ThirdAccountActivity activity;

    ThirdAccountSyncRunnable(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncPrefs syncPrefs = new SyncPrefs(activity);
        syncPrefs.setBirthSync(true);
        syncPrefs.setScheduleSync(true);
        syncPrefs.setNoteSync(true);
        new b(activity).b();
        Intent startService = new Intent(activity, AlarmService.class);
        startService.setAction("coco.action.GET_NOTIFY");
        activity.startService(startService);
    }
}
