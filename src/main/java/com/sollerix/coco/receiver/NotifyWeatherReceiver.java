package com.sollerix.coco.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.weather.entities.WeatherStore;

import java.util.Calendar;

/**
 * Weather notification alarms, set again on every AlarmService start: the notify alarm posts the
 * weather notification every morning at 07:00, the refresh alarm refreshes the weather every three
 * hours and then posts the notification again with the new data. Both end in NotifyWeatherRunnable
 * on a thread of their own.
 */
public class NotifyWeatherReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFY = "coco.action.weather.notify";
    public static final String ACTION_REFRESH = "coco.action.weather.refresh";

    public static void scheduleNotifyAlarm(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis())
            next.add(Calendar.DATE, 1);
        setRepeating(context, ACTION_NOTIFY, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
    }

    public static void scheduleRefreshAlarm(Context context) {
        long interval = 3 * AlarmManager.INTERVAL_HOUR;
        setRepeating(context, ACTION_REFRESH, System.currentTimeMillis() + interval, interval);
    }

    private static void setRepeating(Context context, String action, long first, long interval) {
        Intent intent = new Intent(context, NotifyWeatherReceiver.class);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 400, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, first, interval, sender);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final boolean refresh = ACTION_REFRESH.equals(intent.getAction());
        final NotifyWeatherRunnable notify = new NotifyWeatherRunnable(this, context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (refresh)
                    WeatherStore.refreshWeather(context);
                notify.run();
            }
        }).start();
    }
}
