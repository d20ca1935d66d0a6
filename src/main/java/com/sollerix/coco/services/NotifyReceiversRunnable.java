/*
 * Re-arms the weather notify alarm, the weather refresh alarm and the message push alarm;
 * AlarmService runs it on its own thread after every non-null start.
 */
package com.sollerix.coco.services;

import com.sollerix.coco.receiver.ActiveUsersMsgPushReceiver;
import com.sollerix.coco.receiver.NotifyWeatherReceiver;

class NotifyReceiversRunnable implements Runnable {
    final AlarmService service;

    NotifyReceiversRunnable(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NotifyWeatherReceiver.scheduleNotifyAlarm(service);
        NotifyWeatherReceiver.scheduleRefreshAlarm(service);
        ActiveUsersMsgPushReceiver.scheduleAlarm(service);
    }
}
