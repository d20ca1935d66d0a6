/*
 * Body of the thread SyncReceiver starts when weather is stale; it calls
 * WeatherStore.refreshWeather with the captured context, away from the main thread.
 */
package com.sollerix.coco.receiver;

import android.content.Context;

import com.sollerix.coco.weather.entities.WeatherStore;

class WeatherSyncRunnable implements java.lang.Runnable {
    final SyncReceiver receiver;
    final Context context;

    WeatherSyncRunnable(SyncReceiver receiver,Context context) {
        this.receiver = receiver;
        this.context=context;
    }

    @Override
    public void run() {
        WeatherStore.refreshWeather(context);
    }

}
