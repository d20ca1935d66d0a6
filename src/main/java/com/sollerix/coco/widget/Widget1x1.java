/*
 * Keeps a 1x1 home-screen widget that shows today's day of month and its lunar date text over a
 * fixed icon, and opens MainTab on tab 0 when the icon is tapped. buildViews fills a fresh
 * RemoteViews through fillViews, attaches the tap intent and pushes the result to every instance
 * of this provider before returning it. Each caller's own updateAppWidget therefore pushes the
 * same content again. Any broadcast this receiver gets redraws all instances before the base class
 * dispatches it.
 */
package com.sollerix.coco.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;

import java.util.Calendar;

public class Widget1x1 extends AppWidgetProvider {

    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId, buildViews(context));
    }

    private static void fillViews(RemoteViews views, Context context) 
    {
        // The date comes from the device clock at draw time, so the widget changes only when
        // something triggers a redraw.
        Calendar cal = Calendar.getInstance();
        LunarDate lunar = new LunarDate(cal);
        views.setImageViewResource(R.id.img, R.drawable.widget_icon_bg);
        views.setTextViewText(R.id.day, DateUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
        views.setTextViewText(R.id.data_lunar, lunar.getLunarText());
        views.setTextViewText(R.id.name, "365日历");
    }

    public static boolean updateAllWidgets(Context context) {
        // The class name is built from the app's package name, so it names this class only while
        // that package name equals the Java package root.
        ComponentName thisWidget = new ComponentName(context, context.getPackageName() + ".widget.Widget1x1");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        int N = appWidgetIds.length;
        for (int i = 0; i < N; ++i) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        // Example: with three placed widgets the loop calls buildViews three times and returns
        // true; with none it returns false.
        return N > 0;
    }

    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_layout);
        fillViews(views, context);
        ComponentName widgetComponent = new ComponentName(context, Widget1x1.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        
        ComponentName thisWidget = new ComponentName(context, Widget1x1.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Intent playIntent = new Intent(context, MainTab.class);
        playIntent.putExtra("tab_position", 0);
        playIntent.putExtra("widget1x1", true);	//加了一个区分，是否是1x1的插件
        playIntent.setAction(Intent.ACTION_MAIN);
        playIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent from an earlier build
        // reuses the same PendingIntent, with its extras replaced by these.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */,
        		playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.img, pendingIntent);
        // Pushes to every instance of this provider at once, not only to the id the caller is
        // updating.
        appWidgetManager.updateAppWidget(thisWidget, views);
        return views;
    }
    
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	@Override
	public void onDisabled(Context context) {
        // Enabling and disabling both leave WidgetReceiver in the enabled state, and DONT_KILL_APP
        // keeps the app process running while the setting changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.sollerix.coco", "com.sollerix.coco.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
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
		// Redraws for any incoming broadcast, including ones the base class then routes to
		// onUpdate, which builds the views again.
		Widget1x1.updateAllWidgets(context);
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// A single RemoteViews is built once and applied to all ids in the batch.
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
