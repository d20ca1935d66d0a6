/*
 * Runs AlarmScheduler.reportPastAlarms and then AlarmScheduler.scheduleAll while holding the
 * receiver's wake lock, which it takes first and releases last.
 */
package com.sollerix.coco.receiver;

import android.content.Context;

import com.sollerix.coco.manager.AlarmScheduler;

class AlarmReceiverRunnable implements java.lang.Runnable{
    final AlarmReceiver receiver;
    final Context context;
    AlarmReceiverRunnable(AlarmReceiver receiver, Context taskContext) {
        this.receiver = receiver;
        context = taskContext;
    }
    @Override
    public void run() {
        // The lock is taken before any scheduling work so the device stays awake until
        // releaseWakeLock runs.
        receiver.acquireWakeLock(context);

        new AlarmScheduler(context).reportPastAlarms();
        AlarmScheduler.scheduleAll(context);

        receiver.releaseWakeLock();
    }
}
