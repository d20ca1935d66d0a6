/*
 * Runs after a WeChat bind succeeds, posted 5000 ms later by WeChatBindSuccessRunnable. It turns
 * on birthday, schedule and note sync, calls b() on a new b for the bind task's activity, and
 * starts AlarmService with the GET_NOTIFY action.
 */
package com.sollerix.coco;

import android.content.Intent;

import com.funambol.a.a.b;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.services.AlarmService;

class WeChatBindDelayRunnable implements Runnable {
    final WeChatBindSuccessRunnable parent;

    WeChatBindDelayRunnable(WeChatBindSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SyncPrefs syncPrefs = new SyncPrefs(parent.task.activity);
        syncPrefs.setBirthSync(true);
        syncPrefs.setScheduleSync(true);
        syncPrefs.setNoteSync(true);
        new b(parent.task.activity).b();
        Intent startService = new Intent(parent.task.activity, AlarmService.class);
        startService.setAction("coco.action.GET_NOTIFY");
        parent.task.activity.startService(startService);
    }
}
