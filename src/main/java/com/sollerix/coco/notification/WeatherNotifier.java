/*
 * Shows a notification with today's weather that opens the Weather screen on tap. It appears only
 * when the weather preference is on, stored weather loads and some forecast falls exactly four
 * days after today; otherwise notification 400 is cancelled. Stored weather is reloaded into a
 * static field on each call and then read by the rest of notifyWeather.
 */
package com.sollerix.coco.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.weather.Weather;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherForecastCondition;
import com.sollerix.coco.weather.entities.WeatherSet;

import java.util.Calendar;

public class WeatherNotifier {
	/**
	 * Replaced by loadWeather on every notifyWeather call; it may hold null after a failed load.
	 */
	private static WeatherSet cachedWeather = null;
	
	public static void notifyWeather(Context context) {
		NotifyPrefs prefs = new NotifyPrefs(context);
		if(!prefs.isNotifyWeather()) {
			cancelWeatherNotification(context);
			return;
		}
		if(!loadWeather(context)) {
			cancelWeatherNotification(context);
			return;
		}
		
		// Midnight today, the base that every forecast date is compared against.
		Calendar today = Calendar.getInstance();
		today.setTime(Calendar.getInstance().getTime());
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		
		if(cachedWeather==null||cachedWeather.getForecastConditions()==null
				||cachedWeather.getForecastConditions().size()==0){
			cancelWeatherNotification(context);
			return;
		}
		
		boolean isShow=false;
		int size = cachedWeather.getForecastConditions().size();
		for(int i=0;i<size;i++){
			WeatherForecastCondition forecast = cachedWeather.getForecastConditions().get(i);
			
			Calendar cal = Calendar.getInstance();
			// A null forecast is dated today, giving a difference of 0.
			if(forecast==null){
				cal.setTime(Calendar.getInstance().getTime());
			} else {
				cal.setTime(forecast.getDate());
			}
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long distanceTime = cal.getTimeInMillis() - today.getTimeInMillis();
			// Rounding absorbs daylight-saving shifts: midnights four days apart but one hour
			// short give 3.96 days, which rounds to 4.
			int dayDiffer = (int) Math.round(distanceTime / 86400000.0);
			// Only a difference of exactly 4 days sets isShow, and the loop stops at the first
			// match.
			if(dayDiffer == 4){
				isShow = true;
				break;
			}
		}
		
		if(!isShow){
			cancelWeatherNotification(context);
			return;
		}
		
		String tickerText = "";
		
		MobclickAgent.onEvent(context, "NotifyWeather", "显示天气通知栏");
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notify_weather_logo, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The first forecast is taken as today's weather, and the date shown comes from the clock,
		// not from the forecast.
		WeatherForecastCondition todayWeather = cachedWeather.getForecastConditions().get(0);
		if(todayWeather != null){
			Calendar now = Calendar.getInstance();
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DATE);
			
			// The ℃ sign in the temperature is replaced by the weather_du string resource.
			String contentText = cachedWeather.getCity() + " , " + month + "月" + day + "日 , " + todayWeather.getCondition() + " , " + todayWeather.getTemperature().replace("℃", context.getResources().getString(R.string.weather_du));
			
			Intent i = new Intent(context,Weather.class);
			i.putExtra("fromNotifyToWeather", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The request code and notification id are both 400; FLAG_ONE_SHOT lets the tap intent
			// fire only once.
			PendingIntent pIntent = PendingIntent.getActivity(context, 400, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setTicker("有新的回复").setSmallIcon(R.drawable.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
					.setContentTitle(contentText).setContentText("点击查看天气详情").setContentIntent(pIntent);
			Notification notification1 = mBuilder.build();
			notificationManager.notify(400, notification1);
		} else {
			cancelWeatherNotification(context);
		}
	}
	
	public static void cancelWeatherNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(400);
	}
	
	/**
	 * Returns whether stored weather could be loaded and leaves the result in cachedWeather.
	 */
	private static boolean loadWeather(Context context) {
		cachedWeather = LocationWeatherStore.loadLocationWeather(context);
		if (cachedWeather == null) {
			return false;
		} else {
			return true;
		}
	}
}
