package com.sollerix.coco.schedule;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the event detail fetched by EventDetailThread (msg.obj, the reply text) on the main
 * thread and opens the event's schedule.
 */
class WebViewMessageHandler extends Handler {
    final HuodongWebView activity;

    WebViewMessageHandler(HuodongWebView activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null)
            activity.openSchedulePreview((String) msg.obj);
    }
}
