/*
 * Background job that runs the sync-complete hook, waits four seconds, and then posts message code
 * 1 to the weather-schedule widget's static updateHandler, so the refresh runs on that handler's
 * thread.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.os.Message;
import android.widget.RemoteViews;

import com.sollerix.coco.manager.SyncHelper;

final class WeatherScheduleRefreshTask implements Runnable {
    final Context context;
    final RemoteViews views;

    WeatherScheduleRefreshTask(Context context, RemoteViews views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public void run() {
        SyncHelper.onSyncComplete(context);
        try {
            // The sleep blocks this worker thread. If it is interrupted, the trace is printed and
            // the message is still sent.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = views;
        WeatherScheduleWidget4x3.updateHandler.sendMessage(msg);
    }
}
