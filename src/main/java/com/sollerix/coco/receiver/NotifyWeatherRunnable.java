/*
 * Posts the weather notification through WeatherNotifier.notifyWeather, using the context captured
 * when the runnable was built.
 */
package com.sollerix.coco.receiver;

import android.content.Context;

import com.sollerix.coco.notification.WeatherNotifier;

class NotifyWeatherRunnable implements java.lang.Runnable {
    final NotifyWeatherReceiver receiver;
    final Context context;
    NotifyWeatherRunnable(NotifyWeatherReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context=context;
    }

    @Override
    public void run() {
        WeatherNotifier.notifyWeather(context);
    }
}
