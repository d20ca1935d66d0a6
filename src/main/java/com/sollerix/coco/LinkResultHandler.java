/*
 * Handler that expects a message whose obj is a Long schedule id. It opens that schedule, records
 * stat event 20013 asynchronously, then finishes the link activity.
 */
package com.sollerix.coco;

import android.os.Handler;
import android.os.Message;

import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.schedule.ScheduleOpenUtils;

class LinkResultHandler extends Handler {
    final LinkListener listener;

    LinkResultHandler(LinkListener listener) {
        this.listener = listener;
    }

    public void handleMessage(Message message) {
        long scheduleId = ((Long)message.obj).longValue();
        ScheduleOpenUtils.openSchedule(listener, scheduleId, null, 0L, Long.MIN_VALUE);
        StatReporter.recordEventAsync(listener, 20013, "");
        super.handleMessage(message);
        listener.finish();
    }
}
