/*
 * Calls StatReporter.uploadIfNewDay for any message it gets, on the thread that created it, and
 * ignores the message's content.
 */
package com.sollerix.coco.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sollerix.coco.stat.StatReporter;

class StatHandler extends Handler {
    final StatReceiver receiver;
    final Context context;
    StatHandler(StatReceiver statReceiver, Context context) {
        receiver=statReceiver;
        this.context=context;
    }
    @Override
    public void handleMessage(Message msg) {
        StatReporter.uploadIfNewDay(context);
        super.handleMessage(msg);
    }
}
