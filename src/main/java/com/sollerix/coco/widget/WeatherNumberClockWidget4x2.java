/*
 * Draws a 4x2 home-screen widget showing the date, lunar and festival text, clock, today's
 * schedule and note counts, cached weather and tap shortcuts. Every redraw goes through
 * buildViews, which calls updateViews to fill the content and then attaches the click intents.
 * Static fields carry state between calls: the theme value read from preferences, the weather
 * loaded during the last redraw and the refresh flag set by onReceive. A refresh tap broadcasts
 * back to this provider, sets that flag and redraws every placed instance through refreshAll.
 */
package com.sollerix.coco.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.Login;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.g.WidgetPrefs;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.weather.WeatherAddCity;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherCurrentCondition;
import com.sollerix.coco.weather.entities.WeatherForecastCondition;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherNumberClockWidget4x2 extends AppWidgetProvider{
	/**
	 * Theme code loaded from preferences in updateViews: 0 black, 1 white, 2 blue.
	 * updateBackground and updateIcons read it, so they must run after that load.
	 */
	private static int plugBg;
	static Context widgetContext ;
	/**
	 * Weather loaded by the latest updateWeather call; buildViews reads it afterwards to choose
	 * where the weather tap leads.
	 */
	private static WeatherSet weatherSet=null;
	/**
	 * Set by onReceive before refreshAll and cleared by updateViews on its first use, so one tap
	 * changes only the next drawn layout.
	 */
	static boolean refreshPending=false;//是否处于刷新状态
	static Handler updateHandler = new UpdateHandler();
	/**
	 * Primary calendar found by the latest updateScheduleCounts call; while it is null no
	 * schedules are gathered.
	 */
	private static Calendar365 calendar365=null;
	
	
	/**
	 * 组装日期行（节日/农历 星期）
	 * @param context 上下文
	 * @param calendar 当前日期
	 * @param lunarDate 农历日期
	 * @return 日期行文本
	 */
	private static String buildDateLine(Context context,Calendar calendar,LunarDate lunarDate){
		// Festival or lunar text, a space, then the weekday name from DAY_OF_WEEK.
		return buildFestivalText(context,calendar, lunarDate)+" "+ DateUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
	}
	
	/**
	 * Builds the views and pushes them to one widget id; buildViews has already pushed the same
	 * views to every instance through the component name.
	 */
	public static void updateWidget( Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		RemoteViews views = buildViews(context);

		appWidgetManager.updateAppWidget(appWidgetId, views);

	}
	
	//更新时间
	private static void updateTimeText(Context context,Calendar calendar,RemoteViews views) {
		// The clock reads the current time itself; the calendar parameter is not used for it.
		long current = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(current);
		int hour= today.get(Calendar.HOUR_OF_DAY);
		String min= DateUtils.padTwoDigits(today.get(Calendar.MINUTE));
		
		Settings.System.getString(context
				.getContentResolver(), Settings.System.TIME_12_24);
		//上午/下午只在12小时制时，显示；24小时制不显示。
		if(DateFormat.is24HourFormat(context)){
			views.setTextViewText(R.id.time, 
					DateUtils.padTwoDigits(hour)+":"+
					min);
			views.setViewVisibility(R.id.day_am_or_pm, View.INVISIBLE);
		}
		else
		{
			views.setViewVisibility(R.id.day_am_or_pm, View.VISIBLE);
			int newhour = today.get(Calendar.HOUR);
			// Calendar.HOUR is 0 at midnight and at noon, so it is shown as 12: 00:07 gives
			// "12:07" with the AM label, and 12:30 gives "12:30" with the PM label.
			newhour = newhour == 0 ? 12 : newhour;
			int amorpm=today.get(Calendar.AM_PM);
			views.setTextViewText(R.id.time, 
					DateUtils.padTwoDigits(newhour)+":"+
					min);
			if(amorpm==Calendar.AM)
				views.setTextViewText(R.id.day_am_or_pm, "上午");
			else if(amorpm==Calendar.PM)
				views.setTextViewText(R.id.day_am_or_pm, "下午");
		}
	}


	/**更新日程 、记事数量
	 * @param remoteViews
	 * @param context
	 */
	private static void updateScheduleCounts(RemoteViews remoteViews,Context context){
		// Both the day queried and the later "today" check come from Calendar.getInstance, so all
		// counts refer to the current day.
		Calendar calendar = Calendar.getInstance();
		List<Schedule> chineseSchedules,googleSchedules,mySchedules,groupSchedules,allSchedules = null;
		ScheduleDao scheduleDao=new ScheduleDao(context);
		calendar365 = scheduleDao.getPrimaryCalendar();
		chineseSchedules = new ArrayList<Schedule>();
		googleSchedules = new ArrayList<Schedule>();

		if (calendar365 != null) {
			// Group schedules are appended before duplicate removal, so a schedule in both sources
			// is counted once. Completed ones are dropped only from this merged list.
			mySchedules = scheduleDao.getSchedulesForDayOfCalendar(calendar.getTime(), calendar365.getId());//从数据库获取每天的事件
			groupSchedules = new ScheduleSync(context).getGroupSchedules(calendar.getTime());
			mySchedules.addAll(groupSchedules);
			//将我的日程和群组日程合并后筛选重复数据;
			allSchedules = ScheduleAlarmHelper.removeDuplicateSchedules(context,mySchedules);
			//添加日程（只添加没有被完成的）
			for (int i = 0; i < allSchedules.size(); ++i) {
				Schedule schedule = allSchedules.get(i);
				if (schedule != null && !schedule.isCheckCompleted()){
					chineseSchedules.add(schedule);
				}

			}

			// Schedules from each of these calendar ids are added as they are, without the
			// duplicate or completion filtering applied above.
			List<Long> googleCalendarIds = scheduleDao.getGoogleCalendarIds();
			// 以下针对 Google 的日历Id获取到当天的日程信息
			if (googleCalendarIds.size() > 0) {
				for (Long googleCalendarId : googleCalendarIds) {
					chineseSchedules.addAll(scheduleDao.getSchedulesForDayOfCalendar(calendar.getTime(),
							googleCalendarId));
				}

			}
			ScheduleQuery sq = new ScheduleQuery(context);
			CalendarSelection cs = new CalendarSelection(context);
			Long[] ids = cs.getVisibleIds();//获得可见的calendar Ids
			// getVisibleIds may return null, in which case system calendar schedules are skipped.
			if(ids != null){
				chineseSchedules.addAll(sq.querySchedules(calendar,ids));
			}
		}
		
		Calendar now = Calendar.getInstance();
		int count_notes = 0;
		// Unfinished notes are counted only when the queried day is today's date.
		if(now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
				now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)){
			NoteDao nd = new NoteDao(context);
			count_notes = nd.countUnfinished();
		}
		
		if(chineseSchedules!=null&&chineseSchedules.size()>0){
			// Counts above 99 are capped in the text: 120 schedules show "99+", 42 show "42". A
			// count of 0 hides the whole badge layout.
			if(chineseSchedules.size()>99)//数字超过99  显示为99+
			{
				remoteViews.setTextViewText(R.id.schedule_num,"99+");
				
			}
			else
			{
				remoteViews.setTextViewText(R.id.schedule_num,String.valueOf(chineseSchedules.size()));
			}
			remoteViews.setViewVisibility(R.id.widget_schedule_num_layout, View.VISIBLE);
			
		}else{
			remoteViews.setViewVisibility(R.id.widget_schedule_num_layout, View.GONE);
		}

		if(count_notes > 0)
		{
			// Same cap as for schedules: 150 notes show "99+", and zero notes hide the note badge.
			if(count_notes > 99)//数字超过99 显示为99+
			{
				remoteViews.setTextViewText(R.id.note_num,"99+");
				
			}
			else
			{
				remoteViews.setTextViewText(R.id.note_num,String.valueOf(count_notes));
			}
			remoteViews.setViewVisibility(R.id.widget_note_num_layout, View.VISIBLE);
			
		}
		else
		{
			remoteViews.setViewVisibility(R.id.widget_note_num_layout, View.GONE);
		}
	}

	
	/**
	 * 取天气信息，若成功取出，则显示为正常信息；若取不出，提示添加城市天气。
	 * @param remoteViews
	 * @param context
	 */
	private static void updateWeather(RemoteViews remoteViews,Context context){
		// Defaults used when the stored weather lacks a current condition or a first forecast; the
		// temperature stays empty in that case.
		String conditionText = context.getResources().getString(R.string.weather_no_data);
		String temperature = "";
		
		new LocationWeatherStore();
		// Weather comes only from local storage; nothing is fetched here.
		weatherSet = LocationWeatherStore.loadLocationWeather(context);
		//加载本地存储的天气信息
		if (weatherSet != null && weatherSet.getCity() != null) {
			SpannableStringBuilder builder = new SpannableStringBuilder(weatherSet.getCity());
			// Picks a dip text size from the city name length: up to 3 characters gives 20, 4
			// gives 16, and 5 or more gives 12. For example, a two-character name gets 20.
			if(weatherSet.getCity() != null && weatherSet.getCity().length()>5){
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);//12
				builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(weatherSet.getCity() != null && weatherSet.getCity().length()<=3)
			{
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
				builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(weatherSet.getCity() != null && weatherSet.getCity().length()==4)
			{
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);//16
				builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(weatherSet.getCity() != null && weatherSet.getCity().length()==5)
			{
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
				builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			WeatherCurrentCondition currentWeather = weatherSet.getCurrentCondition();
			if (currentWeather != null&&weatherSet.getForecastConditions()!=null&&weatherSet.getForecastConditions().get(0)!=null) {
				WeatherForecastCondition forecastWeather = weatherSet.getForecastConditions().get(0);
				// The temperature is taken from the first forecast entry, while the condition text
				// and icon come from the current condition.
				temperature = forecastWeather.getTemperature();
				// An empty condition shows the "unknown" string.
				conditionText = currentWeather.getCondition().equals("")? context.getResources().getString(R.string.unknown):currentWeather.getCondition();
				// The icon must be a numeric string or parseInt throws. Codes above 32 become 1
				// before the lookup, so 40 is drawn with the icon for 1.
				int iconCode =  Integer.parseInt(currentWeather.getIcon());
				iconCode = iconCode>32?1:iconCode;
				int weatherImg =  WeatherIcons.getWeatherIcon(iconCode);
				remoteViews.setInt(R.id.weather_img, "setBackgroundResource", weatherImg);
				
			}
			remoteViews.setTextViewText(R.id.temprature_condition, temperature + " " + conditionText);
			remoteViews.setTextViewText(R.id.lacation, builder.toString());
			remoteViews.setViewVisibility(R.id.weather_img, View.VISIBLE);
			
		}else{
			// With no stored city, the location is cleared, the add-city prompt is shown and the
			// weather image is hidden.
			remoteViews.setTextViewText(R.id.lacation,"");
			remoteViews.setTextViewText(R.id.temprature_condition, "");
			remoteViews.setTextViewText(R.id.temprature_condition, "添加城市天气");
			remoteViews.setViewVisibility(R.id.weather_img, View.GONE);
		}
	}
	

	//根据不同主题，更换布局背景;
	private static void updateBackground(RemoteViews remoteViews,Context context)
	{
		// Only 0 and 2 are tested; 1 and any other value fall through to the light background.
		if(plugBg == 0)//黑色主题
		{
			remoteViews.setImageViewResource(R.id.widget_bg, R.drawable.widget_4x2_black_bg);
		}
		else if(plugBg == 2)//蓝色主题
		{
			remoteViews.setImageViewResource(R.id.widget_bg, R.drawable.widget_4x2_blue_bg);
		}
		else//浅色主题
		{
			remoteViews.setImageViewResource(R.id.widget_bg, R.drawable.widget_4x2_white_bg);
		}
		
	}
	
	private static void updateIcons(RemoteViews remoteViews,Context context)
	{
		// Only the blue theme has its own icon set; black and white share the default icons.
		if(plugBg == 2)//蓝色主题
		{
			remoteViews.setImageViewResource(R.id.my_calendar_icon, R.drawable.widget_mycalendar_blue_icon);
			remoteViews.setImageViewResource(R.id.add_schedule_icon, R.drawable.widget_add_schedule_blue_icon);
			remoteViews.setImageViewResource(R.id.schedule_icon, R.drawable.widget_schedule_blue_icon);
			remoteViews.setImageViewResource(R.id.note_icon, R.drawable.widget_agency_blue_icon);
			remoteViews.setImageViewResource(R.id.sync_icon, R.drawable.widget_refresh_bule);
		}
		else
		{
			remoteViews.setImageViewResource(R.id.my_calendar_icon, R.drawable.widget_mycalendar_icon);
			remoteViews.setImageViewResource(R.id.add_schedule_icon, R.drawable.widget_add_schedule_icon);
			remoteViews.setImageViewResource(R.id.schedule_icon, R.drawable.widget_schedule_icon);
			remoteViews.setImageViewResource(R.id.note_icon, R.drawable.widget_agency_icon);
			remoteViews.setImageViewResource(R.id.sync_icon, R.drawable.widget_refresh);
		}
	}
	
	private static void updateViews(RemoteViews remoteViews, Context context){
		
		// The file "widget_4x2_plug_bg" is cleared in onDisabled, so a freshly placed widget reads
		// the default 0 (black).
		SharedPreferences pref =  context.getSharedPreferences("widget_4x2_plug_bg",Context.MODE_PRIVATE);
		plugBg = pref.getInt("plug_bg", 0);//0:黑色主题；1：白色主题；2:蓝色主题；
		
		
		//是否是刷新状态，是，给出动态图更新界面
		if (refreshPending) {
			// Refresh branch: the refresh slot is replaced by the animation layout, and the date,
			// time, counts and weather are not filled on this pass.
			RemoteViews refreshRv = new RemoteViews(context.getPackageName(),R.layout.widget_refresh_anim_layout);
			remoteViews.removeAllViews(R.id.refresh_layout);
			if(plugBg==2) //2:蓝色主题；
				refreshRv.setImageViewResource(R.id.new_refresh,R.drawable.widget_blue_refresh_icon);
			else
				refreshRv.setImageViewResource(R.id.new_refresh,R.drawable.widget_refresh);
			
			remoteViews.addView(R.id.refresh_layout, refreshRv);
			// The flag is cleared before the worker starts, so redraws started from here take the
			// normal branch.
			refreshPending = false;
			// The runnable gets both the context and this RemoteViews object.
			Thread th = new Thread(new DelayedRefreshRunnable(context, remoteViews));
			th.start();
		}
		else if(!refreshPending)
		{
			Calendar current = Calendar.getInstance();
			//农历日期
		    LunarDate lunarMonth = new LunarDate(current);

		    /**
		     * 第一行设置日期 例如：2016-01-01
		     */
		    SimpleDateFormat maDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    Date currentDate = new Date();
		    // The date line uses a fixed yyyy-MM-dd pattern, for example 2016-01-01, regardless of
		    // locale.
		    remoteViews.setTextViewText(R.id.year_month_day, maDateFormat.format(currentDate));
		    //第二行设置农历，星期，节日等
			remoteViews.setTextViewText(R.id.week_solarday_lunarday_festival, buildDateLine(context,current,lunarMonth));
			updateTimeText(context,current, remoteViews);
			// updateWeather runs after the counts and before background and icons; buildViews
			// relies on it having set weatherSet.
			updateScheduleCounts(remoteViews, context);
			updateWeather(remoteViews,context);
			updateBackground(remoteViews,context);
			updateIcons(remoteViews,context);
			
			RemoteViews refreshRv = new RemoteViews(context.getPackageName(),
					R.layout.widget_refresh_layout);
				// removeAllViews before addView keeps exactly one refresh child in the slot across
				// redraws.
				remoteViews.removeAllViews(R.id.refresh_layout);
				if(plugBg==2) //2:蓝色主题；
					refreshRv.setImageViewResource(R.id.new_refresh,R.drawable.widget_blue_refresh_icon);
				else 
					refreshRv.setImageViewResource(R.id.new_refresh,R.drawable.widget_refresh);
			remoteViews.addView(R.id.refresh_layout, refreshRv);
		}
	}
	
	
	//更新 Widget
	public static boolean refreshAll(Context context) {
		boolean ret = false;
		// The class name is built from the application package name, so it resolves to this
		// provider only while that name plus ".widget" is this class's package.
		ComponentName widgetComponent = new ComponentName(context,
				context.getPackageName() +".widget." + "WeatherNumberClockWidget4x2");
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] widgetIds = manager.getAppWidgetIds(widgetComponent);
		for (int id : widgetIds) {
			updateWidget(context, manager, id);
		}
		// Returns true when at least one instance is placed; with none, nothing is drawn and false
		// is returned.
		if (widgetIds.length > 0)
			ret = true;
		return ret;
	}
	
	
	private static RemoteViews buildViews(Context context) {
		long uu=System.currentTimeMillis();
		WidgetPrefs widgetPrefs=new WidgetPrefs(context);
		if(widgetPrefs!=null&&widgetPrefs.getLastUpdateTime()!=0)
		{
			// Hours since the last logged update, taken modulo one day: 3.5 hours is 12600 s,
			// giving 3 and logging the event. 27.5 hours is 99000 s, which wraps to 12600 and also
			// logs. 5 hours gives 5 and does not log.
			int lastH=(int)(((uu-widgetPrefs.getLastUpdateTime())/1000)%86400)/3600;//距上次更新的小时数
			if(lastH>=3&&lastH<=4)
			{
				widgetPrefs.setLastUpdateTime(uu);
				// Only a logged event moves the stored last-update time; the widget update time
				// below is written on every build.
				MobclickAgent.onEvent(context,"621_Widget",	"Widget4x2更新");
			}
		}
		widgetPrefs.setWidgetUpdateTime(uu);
		widgetContext = context;
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_number_clock_layout);
		// Content is filled before the intents so that weatherSet reflects this pass or, on a
		// refresh tap, the previous one.
		updateViews(remoteViews, context);
		
		// 点击天气
		ComponentName	widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		Intent intent;
		ScheduleDao scheduleDao=new ScheduleDao(context);
		// Weather tap target: the login screen when there is no primary calendar, otherwise the
		// main screen's tab 2 when weather is loaded, or the add-city screen when it is not.
		if (scheduleDao.getPrimaryCalendar()!= null) {
			if (weatherSet != null) {
				intent = new Intent(context, MainTab.class);
				intent.putExtra("widget_faxian", true);
				intent.putExtra("tab_position", 2);
			} else {
				intent = new Intent(context, WeatherAddCity.class);
				intent.putExtra("main", true);
			}
		} else {
			intent = new Intent(context, Login.class);
		}
		intent.putExtra("widget4x2_weather", true);
		intent.setAction("widget.weather");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Intent matching ignores extras, so the action, class, category and request code keep
		// the taps apart.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		remoteViews.setOnClickPendingIntent(R.id.weather_iamge_layout, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);
	    
		// 点击刷新
		Intent refreshIntent = new Intent();
		refreshIntent.setComponent(new ComponentName(context, WeatherNumberClockWidget4x2.class));
		refreshIntent.setAction("com.sollerix.coco.widget.WeatherNumberClockWidget4x2.refresh");
		// The broadcast goes explicitly to this provider, where onReceive matches the action
		// string.
		PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.refresh_layout, refreshPendingIntent);
	
		
		// 点击上半部分时间
		widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		manager = AppWidgetManager.getInstance(context);
		intent = new Intent(context, MainTab.class);
		intent.putExtra("tab_position", 0);
		intent.setAction("widget.login");
		intent.putExtra("widget4x2_time", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		remoteViews.setOnClickPendingIntent(R.id.time_layout, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.time_information_layout, pendingIntent);
		// my_calendar_bt gets the time intent here, and the later setOnClickPendingIntent call for
		// it replaces this with the calendar intent.
		remoteViews.setOnClickPendingIntent(R.id.my_calendar_bt, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);
				
		// 点击我的日历栏
		widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		manager = AppWidgetManager.getInstance(context);
		// This matches the time intent in action, class and category, so a separate request
		// code keeps the two taps apart.
		intent = new Intent(context, MainTab.class);
		intent.putExtra("tab_position", 0);
		intent.setAction("widget.login");
		intent.putExtra("widget4x2_maCalendar", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		remoteViews.setOnClickPendingIntent(R.id.my_calendar_bt, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);
		
		
				
		// 点击添加日程
		widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		manager = AppWidgetManager.getInstance(context);
		// The start time is captured when the views are built, not when the button is tapped.
		intent = new Intent(context, AllEdit.class);
		intent.putExtra("type", "schedule");
		intent.putExtra("starttime", Calendar.getInstance().getTimeInMillis());
		intent.setAction("widget.add");
		intent.putExtra("widget4x2_add", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		remoteViews.setOnClickPendingIntent(R.id.add_schedule_bt, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);		
		
		
		
		// 点击日程
		widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		manager = AppWidgetManager.getInstance(context);
		intent = new Intent(context, ScheduleNoteListActivity.class);
		// The schedule and note buttons open the same list activity; extra_type 0 selects
		// schedules and 1 selects notes, and the differing actions keep the two pending intents
		// apart.
		intent.putExtra("extra_type", 0);
		intent.setAction("widget.schedule");
		intent.putExtra("widget4x2_schedule", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		

		remoteViews.setOnClickPendingIntent(R.id.schedule_bt, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);
		
		
		
		// 点击记事
		widgetComponent = new ComponentName(context, WeatherNumberClockWidget4x2.class);
		manager = AppWidgetManager.getInstance(context);
		intent = new Intent(context, ScheduleNoteListActivity.class);
		intent.putExtra("extra_type", 1);
		intent.setAction("widget.note");
		intent.putExtra("widget4x2_todo", true);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		remoteViews.setOnClickPendingIntent(R.id.note_bt, pendingIntent);
		manager.updateAppWidget(widgetComponent, remoteViews);
		// The views carry both content and click intents and have already been pushed to every
		// instance; callers push them again to specific ids.
		return remoteViews;
	}
	
	/**
	 * 构建节日显示文本，没有节日等信息时返回农历日期文本。
	 */
	private static String buildFestivalText(Context context, Calendar calendar, LunarDate lunarDate) {
		String festivalText = "";
		HolidayManager holidayManager = new HolidayManager();
		String lunarFestival = holidayManager.getLunarFestival(lunarDate);
		String specialDayLabel = holidayManager.getSpecialDayLabel(calendar);
		// A special-day label takes precedence over a lunar festival, and at most one of them is
		// used.
		if (!specialDayLabel.equals("")) {
			festivalText = " " + specialDayLabel;
		} else if (!lunarFestival.equals("")) {
			festivalText = " " + lunarFestival;
		}

		String lunarTerm = new LunarCalendar(context).getLunarDateText(calendar.getTime());
		if (!lunarTerm.equals("")) {
			// A non-empty lunar term is appended after the festival. For example, label "A" and
			// term "B" build " A B", and the leading space is dropped below to give "A B".
			festivalText += " " + lunarTerm;
		}

		if (festivalText.length() > 0) {
			return festivalText.substring(1);
		}

		// With no festival, label or term, the plain lunar day text is returned.
		return lunarDate.getLunarDayText();
	}

	@Override
	public void onDisabled(Context context) {

		PackageManager pm = context.getPackageManager();
		// Enables the shared widget receiver, then erases the stored theme so the next placement
		// starts from the default.
		ComponentName receiver = new ComponentName("com.sollerix.coco",
				"com.sollerix.coco.receiver.WidgetReceiver");
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		SharedPreferences preferences = context.getSharedPreferences(
				"widget_4x2_plug_bg", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	@Override
	public void onEnabled(Context context) {
		PackageManager pm = context.getPackageManager();
		// The receiver is enabled when the first instance is placed.
		ComponentName receiver = new ComponentName("com.sollerix.coco",
				"com.sollerix.coco.receiver.WidgetReceiver");
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction must be non-null here. Any action other than refresh clears the flag, so only
		// the refresh broadcast produces the animation layout.
		if (intent.getAction().equals("com.sollerix.coco.widget.WeatherNumberClockWidget4x2.refresh")) {
			refreshPending = true;
			MobclickAgent.onEvent(context,"621_Widget",	"widget4x2点击刷新");
		} else {
			refreshPending = false;
		}
		// Every broadcast redraws all instances before super dispatches it, so a standard update
		// broadcast is drawn here and again in onUpdate.
		refreshAll(context);
		super.onReceive(context, intent);
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// One RemoteViews object built for the whole provider is applied to all the given ids.
		RemoteViews remoteViews=buildViews(context);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    /**
     * Redraws every placed widget of this kind; WidgetReceiver calls it on data and time changes.
     */
    public static void refresh(Context context) {
        // Same as refreshAll, without its result.
        refreshAll(context);
    }
}
