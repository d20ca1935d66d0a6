package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Daily statistics upload: on boot and when the user unlocks the phone, waits a random delay of up
 * to about 22 hours (StatDelayRunnable) and then lets StatHandler upload the day's statistics, once
 * a day.
 */
public class StatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StatHandler handler = new StatHandler(this, context.getApplicationContext());
        new Thread(new StatDelayRunnable(this, handler)).start();
    }
}
