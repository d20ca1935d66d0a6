/*
 * Keeps a 4x1 home-screen widget with five tap targets (calendar, discover, add schedule, schedule
 * list, to-do list) and two red count badges for today's open schedules and unfinished notes.
 * buildViews calls fillViews, which reads the style from the widget4x1Share preferences into the
 * static widgetStyle, counts data through the DAOs, then picks the background and icon set for
 * that style. buildViews then attaches one PendingIntent per target. The style is one value for
 * every instance; Widget4x1Configure writes it and onDisabled clears it. Any broadcast this
 * receiver gets redraws all instances.
 */
package com.sollerix.coco.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 桌面插件4*1
 */
public class Widget4x1 extends AppWidgetProvider {
	/**
	 * Static and overwritten on each fillViews, so it holds whichever primary calendar the last
	 * redraw saw. When it is null, both count badges are left as the layout defines them.
	 */
	private static Calendar365 defaultCalendar = null;
	/**
	 * Written by fillViews before applyBackground and applyIconsAndColors read it, so those two
	 * must run after it. 2 means blue, 1 white, and any other value the plain look.
	 */
	private static int widgetStyle = 1;
    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId, buildViews(context));
    }

    //读取日程、待办数据及默认背景白色
    private static void fillViews(RemoteViews views, Context context) 
    {
    	// Uses the same file and key that Widget4x1Configure.saveStyle writes.
    	widgetStyle = context.getSharedPreferences("widget4x1Share", Context.MODE_PRIVATE).getInt("tag", 1);
    	// One Calendar instance for the whole redraw, so every query below uses the same moment as
    	// today.
    	Calendar cal = Calendar.getInstance();
		ScheduleDao scheduleDao = new ScheduleDao(context);
		// The whole counting block depends on a primary calendar; without one, neither badge is
		// touched.
		defaultCalendar = scheduleDao.getPrimaryCalendar();
		List<Schedule> schedules = new ArrayList<Schedule>();
		List<Long> googleCalendarIds = new ArrayList<Long>();
		if (defaultCalendar!=null) {
			List<Schedule> daySchedules = scheduleDao.getSchedulesForDayOfCalendar(cal.getTime(), defaultCalendar.getId());
			// Group schedules for the same day are merged in before de-duplication, so a schedule
			// present in both sources is counted once.
			daySchedules.addAll(new ScheduleSync(context).getGroupSchedules(cal.getTime()));
			List<Schedule> uniqueSchedules = ScheduleAlarmHelper.removeDuplicateSchedules(context, daySchedules);
			// 只统计未完成的日程
			for (int i=0;i<uniqueSchedules.size();i++){
				Schedule schedule = uniqueSchedules.get(i);
				// Only entries that are non-null and not marked completed are kept; for example, 5
				// unique schedules with 2 completed give 3.
				if (schedule!=null && !schedule.isCheckCompleted()){
					schedules.add(schedule);
				}
			}

			// Google and shared calendar schedules are appended after the de-duplication and
			// completion filter, so they are counted exactly as the queries return them.
			googleCalendarIds = scheduleDao.getGoogleCalendarIds();
			if (googleCalendarIds.size()>0){
				for (Long calendarId : googleCalendarIds) {
					List<Schedule> googleSchedules = scheduleDao.getSchedulesForDayOfCalendar(cal.getTime(), calendarId);
					schedules.addAll(googleSchedules);
				}
			}
			ScheduleQuery ecSearcher = new ScheduleQuery(context);
			CalendarSelection calendarSelection = new CalendarSelection(context);
			Long[] visibleIds = calendarSelection.getVisibleIds();
			// Shared schedules are queried only when the calendar selection yields a visible id
			// array.
			if (visibleIds != null){
				List<Schedule> sharedSchedules = ecSearcher.querySchedules(cal, visibleIds);
				schedules.addAll(sharedSchedules);
			}
			// The badge text caps at two digits: 7 shows "7" and 120 shows "99+". An empty list
			// hides the badge instead of showing 0.
			if (schedules!= null && schedules.size()>0){
				views.setViewVisibility(R.id.widget_schedule_num_layout, View.VISIBLE);
				views.setTextViewText(R.id.schedule_num,
						schedules.size()>99?"99+":(""+schedules.size()));
				views.setInt(R.id.widget_schedule_num_layout, "setBackgroundResource",
						R.drawable.widget_4x1_schedule_num_red_bg);
				views.setTextColor(R.id.schedule_num, Color.parseColor("#ffffff"));
			}else{
				views.setViewVisibility(R.id.widget_schedule_num_layout, View.GONE);
			}
			// Unfinished notes drive the second badge with the same 99+ cap and hide rule; the raw
			// List is only asked for its size.
			NoteDao noteDao = new NoteDao(context);
			List notes = noteDao.getUnfinishedNotes();
			if (notes!=null && notes.size()>0){
				views.setViewVisibility(R.id.widget_do_num_layout, View.VISIBLE);
				views.setTextViewText(R.id.do_num,
						notes.size()>99?"99+":(""+notes.size()));
				views.setInt(R.id.widget_do_num_layout, "setBackgroundResource",
						R.drawable.widget_4x1_schedule_num_red_bg);
				views.setTextColor(R.id.do_num, Color.parseColor("#ffffff"));
			}else{
				views.setViewVisibility(R.id.widget_do_num_layout, View.GONE);
			}
		}
        // The sub-new indicator is hidden on every redraw, whatever the data.
        views.setViewVisibility(R.id.widget_sub_new_layout, View.GONE);
    	// Style is applied after the data, so both methods see the widgetStyle read at the top of
    	// this method.
    	applyBackground(views, context);
        applyIconsAndColors(views, context);
    }

    public static boolean updateAllWidgets(Context context) {
        // Finds instances by a class name built from the app package name; with no placed widget
        // the method draws nothing and returns false.
        ComponentName thisWidget = new ComponentName(context, context.getPackageName() + ".widget.Widget4x1");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        int N = appWidgetIds.length;
        for (int i = 0; i < N; ++i) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        return N > 0;
    }

    /**
     * Builds one RemoteViews and adds the five click targets to it in turn. After each one, the
     * partly built views are pushed to every instance of this provider, and the finished views are
     * returned for the caller to push again.
     */
    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_layout);
        fillViews(views, context);//用于初始化内容

        //日程
        ComponentName widgetComponent = new ComponentName(context, Widget4x1.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Widget4x1.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Intent playIntent = new Intent(context, MainTab.class);
        playIntent.putExtra("tab_position", 0);
        playIntent.putExtra("widget4x1_calendar",true);
        playIntent.setAction(Intent.ACTION_MAIN);
        playIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // All five PendingIntents use request code 0, and extras are not part of intent equality.
        // They stay separate only because each pairs a different target class or action (MAIN,
        // widget.faxian, widget.add, widget.schedule.list, widget.do). Reusing a pairing here
        // would make two targets share one PendingIntent, with FLAG_UPDATE_CURRENT overwriting the
        // first one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.mycalendar_layout, pendingIntent); //点击日历背景事件
        appWidgetManager.updateAppWidget(thisWidget, views);

        //发现活动
        ComponentName thisWidget_1 = new ComponentName(context, Widget4x1.class);
        AppWidgetManager appWidgetManager_1 = AppWidgetManager.getInstance(context);
        Intent playIntent_1 = new Intent(context, MainTab.class);
        playIntent_1.putExtra("widget4x1_faxian", true);//用于识别
        // Opens MainTab on tab 2, whereas the calendar target above uses tab 0.
        playIntent_1.putExtra("tab_position", 2);
        playIntent_1.setAction("widget.faxian");
        playIntent_1.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent_1 = PendingIntent.getActivity(context, 0, playIntent_1, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.sub_layout, pendingIntent_1);
        appWidgetManager_1.updateAppWidget(thisWidget_1, views);
        //增加日程
        ComponentName thisWidget_3 = new ComponentName(context, Widget4x1.class);
        AppWidgetManager appWidgetManager_3= AppWidgetManager.getInstance(context);
        Intent playIntent_3 = new Intent(context, AllEdit.class);
        playIntent_3.putExtra("type", "schedule");
        // The start time is taken when the views are built, not when the user taps, so it is the
        // moment of the last redraw; FLAG_UPDATE_CURRENT below refreshes it on each rebuild.
        playIntent_3.putExtra("starttime",(Calendar.getInstance()).getTimeInMillis());
        playIntent_3.setAction("widget.add");
        playIntent_3.putExtra("widget4x1_add", true);
        playIntent_3.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent_3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent_3 = PendingIntent.getActivity(context, 0, playIntent_3, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.add_layout, pendingIntent_3);
        appWidgetManager_3.updateAppWidget(thisWidget_3, views);
        //当前日程
        ComponentName thisWidget_4 = new ComponentName(context, Widget4x1.class);
        AppWidgetManager appWidgetManager_4= AppWidgetManager.getInstance(context);
        Intent playIntent_4 = new Intent(context, ScheduleNoteListActivity.class);
        // The schedule and to-do targets open the same activity and differ only in extra_type (0
        // here, 1 below) and in action.
        playIntent_4.putExtra("extra_type", 0);
        playIntent_4.putExtra("widget4x1_schedule",true);
        playIntent_4.setAction("widget.schedule.list");
        playIntent_4.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent_4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent_4 = PendingIntent.getActivity(context, 0, playIntent_4, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.schedule_layout, pendingIntent_4);
        appWidgetManager_4.updateAppWidget(thisWidget_4, views);
        //提醒待办
        ComponentName thisWidget_5 = new ComponentName(context, Widget4x1.class);
        AppWidgetManager appWidgetManager_5= AppWidgetManager.getInstance(context);
        Intent playIntent_5 = new Intent(context, ScheduleNoteListActivity.class);
        playIntent_5.putExtra("extra_type", 1);
        playIntent_5.putExtra("widget4x1_todo",true);
        playIntent_5.setAction("widget.do");
        playIntent_5.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent_5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent_5 = PendingIntent.getActivity(context, 0, playIntent_5, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.do_layout, pendingIntent_5);
        appWidgetManager_5.updateAppWidget(thisWidget_5, views);
        return views;
    }
    
    /**
     * Example: saved tag 2 gives the blue background, 1 (also the default when nothing is saved)
     * the white one, and 0 or any other value the plain background.
     */
    private static void applyBackground(RemoteViews views, Context context) {
        if (widgetStyle == 2) {
            views.setImageViewResource(R.id.img, R.drawable.widget_4x1_blue_bg);
        }else if (widgetStyle == 1){
            views.setImageViewResource(R.id.img, R.drawable.widget_4x1_white_bg);
        } 
        else {
            views.setImageViewResource(R.id.img, R.drawable.widget_4x1_bg);
        } 
    }
    
    /**
     * Only style 2 gets the blue icon set with dark #4a4f53 labels; every other style, white
     * included, uses the plain icons with white labels.
     */
    private static void applyIconsAndColors(RemoteViews views, Context context) {

        if (widgetStyle == 2) {
        	views.setImageViewResource(R.id.widget_icon1, R.drawable.widget_mycalendar_blue_icon);
        	views.setImageViewResource(R.id.widget_icon3, R.drawable.widget_add_schedule_blue_icon);
        	views.setImageViewResource(R.id.widget_icon4, R.drawable.widget_schedule_blue_icon);
        	views.setImageViewResource(R.id.widget_icon5, R.drawable.widget_agency_blue_icon);
        	views.setImageViewResource(R.id.widget_icon6, R.drawable.widget_discover_blue_icon);
            views.setTextColor(R.id.text1, Color.parseColor("#4a4f53"));
            views.setTextColor(R.id.text2, Color.parseColor("#4a4f53"));
            views.setTextColor(R.id.text3, Color.parseColor("#4a4f53"));
            views.setTextColor(R.id.text4, Color.parseColor("#4a4f53"));
            views.setTextColor(R.id.text5, Color.parseColor("#4a4f53"));
            views.setTextColor(R.id.text6, Color.parseColor("#4a4f53"));
        } 
        else {
        	views.setImageViewResource(R.id.widget_icon1, R.drawable.widget_mycalendar_icon);
        	views.setImageViewResource(R.id.widget_icon3, R.drawable.widget_add_schedule_icon);
        	views.setImageViewResource(R.id.widget_icon4, R.drawable.widget_schedule_icon);
        	views.setImageViewResource(R.id.widget_icon5, R.drawable.widget_agency_icon);
        	views.setImageViewResource(R.id.widget_icon6, R.drawable.widget_discover);
            views.setTextColor(R.id.text1, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.text2, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.text3, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.text4, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.text5, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.text6, Color.parseColor("#ffffff"));
        }
    }
    
	/**
	 * Nothing is stored per widget id, so removing one instance needs no cleanup.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	@Override
	public void onDisabled(Context context) {
        // Leaves WidgetReceiver enabled, as onEnabled also does, with DONT_KILL_APP keeping the
        // process alive.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.sollerix.coco", "com.sollerix.coco.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Runs when the last instance is removed. Clearing the shared style means the next first
        // instance draws with the default style 1 (white) until it is configured.
        context.getSharedPreferences("widget4x1Share", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Override
	public void onEnabled(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.sollerix.coco", "com.sollerix.coco.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Does the same work as updateAllWidgets without its return value: every instance is
		// redrawn for any broadcast, then the base class dispatches the intent. An update
		// broadcast therefore also runs onUpdate and builds the views again.
		ComponentName thisWidget = new ComponentName(context,
				context.getPackageName() + ".widget.Widget4x1");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int appWidgetId : appWidgetIds) {
			Widget4x1.updateWidget(context, appWidgetManager, appWidgetId);
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Views are built once and applied to the whole batch of ids.
		appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    /**
     * Redraws every placed widget of this kind; WidgetReceiver calls it on data and time changes.
     */
    public static void refresh(Context context) {
        updateAllWidgets(context);
    }
}
