/*
 * Shows the week notification through CalendarNotifier.showWeekNotification, using the context
 * captured when the runnable was built.
 */
package com.sollerix.coco.receiver;

import android.content.Context;

import com.sollerix.coco.notification.CalendarNotifier;

class NotifyDateRunnable implements java.lang.Runnable {
    final NotifyDateReceiver receiver;
    final Context context;

    NotifyDateRunnable(NotifyDateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context=context;
    }

    @Override
    public void run() {
        CalendarNotifier.showWeekNotification(context);
    }
}
