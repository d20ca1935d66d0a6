/*
 * Keeps the home-screen widgets in step with broadcasts. Each action is tested in its own if-block
 * and triggers a fixed set of widget refresh calls. Login and logout first rewrite the widgets'
 * shared-preference files and then refresh, so the widgets read the new state. Whatever the
 * action, the method ends by setting runBackground true in the complexViewWidget4x4 preferences.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.WidgetPrefs;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.widget.ComplexViewConfigure;
import com.sollerix.coco.widget.ComplexViewWidget4x4;
import com.sollerix.coco.widget.WeatherNumberClockWidget4x2;
import com.sollerix.coco.widget.WeatherScheduleConfigure;
import com.sollerix.coco.widget.WeatherScheduleWidget4x3;
import com.sollerix.coco.widget.Widget1x1;
import com.sollerix.coco.widget.Widget4x1;
import com.sollerix.coco.widget.Widget4x3;

import java.io.File;

public class WidgetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// Time zone, clock or date changes refresh all six widget types and log an analytics
		// event.
		if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)
				|| action.equals(Intent.ACTION_TIME_CHANGED)
				|| action.equals(Intent.ACTION_DATE_CHANGED)) {
			Widget4x3.refresh(context);
			WeatherScheduleWidget4x3.refresh(context);
			WeatherNumberClockWidget4x2.refresh(context);
			ComplexViewWidget4x4.refresh(context);
			Widget1x1.refresh(context);
			Widget4x1.refresh(context);
			MobclickAgent.onEvent(context, "621_Widget","日期更改插件更新");
		}
		// The clock ticks each minute, but only the number-clock widget may refresh, depending on
		// how long ago it last updated.
		if (action.equals(Intent.ACTION_TIME_TICK)) {
			WidgetPrefs prefs = new WidgetPrefs(context);
			// Drops whole days and whole hours from the elapsed time and keeps the minutes: 2 h 15
			// min elapsed gives 15, 65 min gives 5.
			long widgetUpdateTime = (System.currentTimeMillis() - prefs
					.getWidgetUpdateTime()) % 86400000 % 3600000 / 60000;
			// So 2 h 15 min refreshes, while 65 min (5) and 70 min (10) do not.
			if (widgetUpdateTime > 10) {
				WeatherNumberClockWidget4x2.refresh(context);
			}
		}
		// Schedule and note changes refresh every widget type except Widget1x1.
		if (action.equals("coco.action.schedule.update")
				|| action.equals("coco.action.note.update")) {
			Widget4x3.refresh(context);
			WeatherScheduleWidget4x3.refresh(context);
			WeatherNumberClockWidget4x2.refresh(context);
			ComplexViewWidget4x4.refresh(context);
			Widget4x1.refresh(context);
		}
		if(action.equals("coco.action.after.logout")){

			// The clear is committed before a new editor writes the defaults, so the defaults are
			// not wiped; the 4x4 widget restarts at position 1 with both configured calendar ids
			// plus -1.
			SharedPreferences preferencesLogout4x4 = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
			preferencesLogout4x4.edit().clear().commit();
			SharedPreferences.Editor editorLogout4x4 = preferencesLogout4x4.edit();
			editorLogout4x4.putBoolean("isLogout",true);
			editorLogout4x4.putBoolean("logout",true);
			editorLogout4x4.putBoolean("login", false);
			editorLogout4x4.putBoolean("runBackground", true);
			editorLogout4x4.putInt("selectedPosition",1);
			// With a primary id of 3 and a secondary id of 7, this stores "3,7,-1,".
			editorLogout4x4.putString("cids",ComplexViewConfigure.primaryCid + "," + ComplexViewConfigure.secondaryCid+",-1,");
			editorLogout4x4.commit();

			// The widget4x3 and 4x2 files keep their other keys and only flip the login and logout
			// flags.
			SharedPreferences preferencesLogout = context.getSharedPreferences("widget4x3_login_logout", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogout = preferencesLogout.edit();
			editorLogout.putBoolean("logout",true);
			editorLogout.putBoolean("login",false);
			editorLogout.commit();

			SharedPreferences preferencesLogout4x2 = context.getSharedPreferences("weatherNumberClockWidget4x2", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogout4x2 = preferencesLogout4x2.edit();
			editorLogout4x2.putBoolean("logout",true);
			editorLogout4x2.putBoolean("login",false);
			editorLogout4x2.commit();

			// The weather-schedule 4x3 file is reset like the 4x4 one, but without the isLogout
			// key.
			SharedPreferences preferencesLogout4x3 = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
			preferencesLogout4x3.edit().clear().commit();
			SharedPreferences.Editor editorLogout4x3 = preferencesLogout4x3.edit();
			editorLogout4x3.putBoolean("logout",true);
			editorLogout4x3.putBoolean("login", false);
			editorLogout4x3.putBoolean("runBackground",true);
			editorLogout4x3.putInt("selectedPosition",1);
			editorLogout4x3.putString("cids",WeatherScheduleConfigure.primaryCid+"," + WeatherScheduleConfigure.secondaryCid+",-1,");
			editorLogout4x3.commit();

			// Refreshes come after all commits; commit writes synchronously, so each widget reads
			// the logged-out state.
			Widget4x3.refresh(context);
			WeatherScheduleWidget4x3.refresh(context);
			WeatherNumberClockWidget4x2.refresh(context);
			ComplexViewWidget4x4.refresh(context);
			Widget4x1.refresh(context);

		}
		// Login only sets flags and keeps any other stored widget settings, then refreshes the
		// same five widgets as logout.
		if(action.equals("coco.action.after.login")){
			LogUtil.logTagged("WidgetReceiver", "onReceive", "COCO_ACTION_AFTER_LOGIN");
			SharedPreferences preferencesLogin4x4 = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogin4x4 = preferencesLogin4x4.edit();
			editorLogin4x4.putBoolean("login",true);
			editorLogin4x4.putBoolean("logout",false);
			editorLogin4x4.putBoolean("runBackground", true);
			editorLogin4x4.commit();

			SharedPreferences preferencesLogin = context.getSharedPreferences("widget4x3_login_logout", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogin = preferencesLogin.edit();
			editorLogin.putBoolean("login",true);
			editorLogin.putBoolean("logout",false);

			editorLogin.commit();

			SharedPreferences preferencesLogin4x2 = context.getSharedPreferences("weatherNumberClockWidget4x2", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogin4x2 = preferencesLogin4x2.edit();
			editorLogin4x2.putBoolean("logout",false);
			editorLogin4x2.putBoolean("login", true);
			editorLogin4x2.commit();

			SharedPreferences preferencesLogin4x3 = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorLogin4x3 = preferencesLogin4x3.edit();
			editorLogin4x3.putBoolean("login",true);
			editorLogin4x3.putBoolean("logout",false);
			editorLogin4x3.putBoolean("runBackground", true);
			editorLogin4x3.commit();

			Widget4x3.refresh(context);
			WeatherScheduleWidget4x3.refresh(context);
			WeatherNumberClockWidget4x2.refresh(context);
			ComplexViewWidget4x4.refresh(context);
			Widget4x1.refresh(context);

		}


		// Weather changes redraw only the three widgets that show weather.
		if(action.equals("coco.action.WEATHER_UPDATE")
				||action.equals("coco.action.weather.add.delete.sequence.update")){
			WeatherScheduleWidget4x3.refresh(context);
			WeatherNumberClockWidget4x2.refresh(context);
			ComplexViewWidget4x4.refresh(context);
		}
		// Birthday changes refresh the weather-schedule, complex-view and Widget4x3 widgets.
		if(action.equals("coco.action.birthday.update")){
			WeatherScheduleWidget4x3.refresh(context);
			ComplexViewWidget4x4.refresh(context);
			Widget4x3.refresh(context);
		}
		// A new calendar theme affects only Widget4x1.
		if (action.equals("coco.action.calendar.has_new_theme")){
			Widget4x1.refresh(context);
		}
		// Resetting the 4x3 background deletes two text files at the external storage root and
		// clears the gowidget4x3Share preferences.
		if (action.equals("coco.action.widget.setup.bg4x3")){
			FileUtils.deleteRecursively(new File(Environment
					.getExternalStorageDirectory().getPath()+"//goWidgetPref.txt"));
			FileUtils.deleteRecursively(new File(Environment
					.getExternalStorageDirectory().getPath()+"//goWidgetPackageName.txt"));

			SharedPreferences prefereceTextColor = context.getSharedPreferences("gowidget4x3Share",1);
			prefereceTextColor.edit().clear().commit();
		}

		// Runs for every action, including ones no block above matched.
		SharedPreferences preferencesRun = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorRun = preferencesRun.edit();
		editorRun.putBoolean("runBackground",true);
		editorRun.commit();
	}

}
