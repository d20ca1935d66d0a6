/*
 * Draws a 4x4 home-screen calendar widget and answers its own button taps. The widget has tabs for
 * today, tomorrow, seven days and a month grid, plus weather, a schedule list with completed and
 * uncompleted filters, and a refresh button. Each tap is a broadcast back to this provider.
 * onReceive records the choice in static fields and in the "complexViewWidget4x4" preferences,
 * then refreshAllWidgets runs updateWidget, buildRemoteViews and populateViews to rebuild every
 * instance. loadItemsForDay gathers entries for the calendar ids stored under "cids". When
 * isLegacyApi is set or hasDianxinosLauncher finds its package, renderScheduleList pages those
 * entries into five fixed rows; otherwise the list is a collection bound to
 * ComplexViewRemoteViewsService. Almost all state, such as tabIndex, isCompletedTab, pageIndex,
 * the counters and the row ids, lives in static fields, so the order of calls inside one rebuild
 * decides which values each step sees.
 */
package com.sollerix.coco.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.EventComparator;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.Login;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.WidgetActivity;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.utils.DeadlineTextUtil;
import com.sollerix.coco.weather.WeatherAddCity;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherCurrentCondition;
import com.sollerix.coco.weather.entities.WeatherForecastCondition;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Has only static state, so every instance and every broadcast shares one tab, one filter, one
 * page and one set of counters. Each rebuild reads the tab, theme and background flag back from
 * preferences before it draws.
 */
@SuppressLint("NewApi")
public class ComplexViewWidget4x4 extends AppWidgetProvider {

    /**
     * Holds the most recent Context. buildRemoteViews, onReceive and onUpdate each overwrite it on
     * entry.
     */
    static Context widgetContext;
    /**
     * Each of these five holds, as a string, the calendarId of the entry shown in the matching
     * fixed row. renderScheduleList writes them and fillDefaultScheduleIds turns null or empty
     * values into "-1". buildRemoteViews passes them through Long.valueOf into the "widgetcalid"
     * extra of each row's tap.
     */
    private static String firstScheduleId;
    private static String secondScheduleId;
    private static String thirdScheduleId;
    private static String fourthScheduleId;
    private static String fifthScheduleId;
    /**
     * Zero-based page of the five-row list. On the legacy path onReceive loads it from
     * "pageoffset", and renderScheduleList clamps it to the last existing page.
     */
    private static int pageIndex = 0;// 页数
    /**
     * renderScheduleList recomputes it only when the entry list is non-empty, so an empty list
     * keeps the count from the previous run.
     */
    private static int pageCount = 1;// 总页数
    /**
     * Shared result list. getScheduleItems and renderScheduleList each replace or refill it, so it
     * holds whichever of the two ran last.
     */
    private static List<ComplexViewScheduleEntry> scheduleItems = new ArrayList<ComplexViewScheduleEntry>();
    /**
     * Theme 0, 1 or 2, read from "selectedPosition" at the start of populateViews. That read
     * defaults to 0, so the initializer here only matters before the first rebuild.
     */
    private static int themeStyle = 1;
    /**
     * Controls whether applyThemeBackground runs. populateViews reloads it from the
     * "runBackground" preference, which onReceive writes.
     */
    private static boolean runBackground = true;
    /**
     * Last weather loaded by renderWeather, or null when none is stored. buildRemoteViews reads it
     * after populateViews to choose where a tap on the weather area leads. Only tabs 0 and 1 call
     * renderWeather, so on the week or month tab the value is left from an earlier rebuild.
     */
    private static WeatherSet weatherSet = null;
    /**
     * Evaluated once when the class loads. An SDK level below 14, including the 0 that
     * getSdkVersion returns on a parse failure, selects the fixed-row layout and the paging logic.
     */
    public static boolean isLegacyApi = getSdkVersion() < 14;
    /**
     * 0 means today, 1 tomorrow, 2 seven days and 3 the month grid. It is also read by
     * formatDateLabel, loadItemsForDay, applyThemeBackground and bindTabColors, so populateViews
     * must load it from preferences before those run.
     */
    private static int tabIndex = 0;
    /**
     * Set to true by the MONTH action and stored under "isTabMonth". In the code shown it is never
     * set back to false.
     */
    private static boolean isMonthTab = false;
    private static ComponentName widgetComponent;
    /**
     * Raised by onReceive for the refresh action. populateViews clears it and takes the animation
     * branch instead of drawing content.
     */
    static boolean isRefreshing = false;
    /**
     * Chooses which entries the list shows. When true only finished entries are kept, otherwise
     * only unfinished ones. The counters below include both kinds either way.
     */
    private static boolean isCompletedTab = false;
    /**
     * Counts of unfinished and finished entries. getScheduleItems resets them to zero and
     * loadItemsForDay adds to them. populateViews shows them in the filter buttons, capped at 99+.
     */
    private static int unCompletedCount = 0;
    private static int completedCount = 0;

    /**
     * Builds the whole RemoteViews for the widget, first the content through populateViews and
     * then every click target. Along the way it pushes the partly wired views to all instances of
     * this provider several times by ComponentName, and callers push the finished result once
     * more. The appWidgetId is used only by the collection adapter inside populateViews.
     */
    private static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        widgetContext = context;
        RemoteViews remoteViews;
        // The legacy layout has fixed schedule rows and paging arrows, and the "big" layout hosts
        // the schedule_list collection. The same test decides in populateViews whether
        // renderScheduleList or bindRemoteAdapter fills the list.
        if (isLegacyApi || hasDianxinosLauncher(context))
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_complex_view_layout);
        else
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_complex_view_layout_big);
        // Content must come first. renderScheduleList sets the row ids that fillDefaultScheduleIds
        // and the row intents read below, and renderWeather refreshes weatherSet, which the
        // weather block reads.
        populateViews(remoteViews, context, appWidgetId);

        // ****************************设置************************************
        Intent setup_intent = new Intent();
        ComponentName setup_cn = new ComponentName("com.sollerix.coco",
                "com.sollerix.coco.WidgetComplexViewSetup");
        setup_intent.setComponent(setup_cn);
        setup_intent.putExtra("widget4x4_setup", true);

        // A new action string on every build makes this Intent differ from any earlier one.
        // Because the flags are 0, getActivity would otherwise hand back an existing matching
        // PendingIntent with its old extras.
        setup_intent.setAction(String.valueOf(System.currentTimeMillis()));
        setup_intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setup_intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        setup_intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 is reused by many targets below. Each is kept apart by its own component
        // or action, since extras play no part in matching PendingIntents.
        PendingIntent setup_pend = PendingIntent.getActivity(context, 0, setup_intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.right_setup_bt, setup_pend);

        // ***********************选中日期***************************
        ComponentName ca = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v = AppWidgetManager.getInstance(context);
        Intent launchTodayIntent = new Intent(context, MainTab.class);
        // tab_position 0 and the "widget4x4_date" extra tell MainTab which screen and source to
        // open. The month target below differs only in its extra and its request code.
        launchTodayIntent.putExtra("tab_position", 0);
        launchTodayIntent.putExtra("widget4x4_date", true);
        launchTodayIntent.setAction(Intent.ACTION_MAIN);
        launchTodayIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchTodayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The date and month targets share component, action and category, and extras are not
        // part of the match, so the month target's request code 1 keeps the two taps apart.
        PendingIntent pend = PendingIntent.getActivity(context, 0, launchTodayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.month_title, pend);
        remoteViews.setOnClickPendingIntent(R.id.time_information_layout, pend);
        // Updating by ComponentName applies these views to every placed instance of this provider,
        // not only appWidgetId.
        v.updateAppWidget(ca, remoteViews);
        // *********************选中月份****************************
        ComponentName ca1 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v1 = AppWidgetManager.getInstance(context);
        Intent launchmonthIntent = new Intent(context, MainTab.class);
        launchmonthIntent.putExtra("tab_position", 0);
        launchmonthIntent.putExtra("widget4x4_month", true);
        launchmonthIntent.setAction(Intent.ACTION_MAIN);
        launchmonthIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchmonthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pend1 = PendingIntent.getActivity(context, 1,
                launchmonthIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // week_title and month_layout both open the month target, so a tap on the week header or
        // on the month grid lands in the same place.
        remoteViews.setOnClickPendingIntent(R.id.week_title, pend1);
        remoteViews.setOnClickPendingIntent(R.id.month_layout, pend1);
        v1.updateAppWidget(ca1, remoteViews);
        // ***********************按中左右键************************
        Intent intentUpDay = new Intent();
        // The previous and next page buttons broadcast to this provider. onReceive changes
        // pageIndex for them only on the legacy path, because only the legacy layout pages through
        // rows.
        intentUpDay.setComponent(new ComponentName(context,
                ComplexViewWidget4x4.class));
        intentUpDay
                .setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.UPDATE_WIDGET_UP_DAY");
        // p_up and p_down both use request code 0 with flags 0. Their different actions keep them
        // as separate PendingIntents.
        PendingIntent p_up = PendingIntent.getBroadcast(context, 0, intentUpDay, 0);
        remoteViews.setOnClickPendingIntent(R.id.left_bt, p_up);
        Intent intentDown = new Intent();
        intentDown.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        intentDown.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.UPDATE_WIDGET_DOWN_DAY");
        PendingIntent p_down = PendingIntent.getBroadcast(context, 0, intentDown, 0);
        remoteViews.setOnClickPendingIntent(R.id.right_bt, p_down);
        // ************************按钮跳转******************************
        Intent today_intent = new Intent();
        today_intent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        // This action string must stay identical to the one onReceive compares against for the
        // today tab. Changing only one of them turns a tap on today into a plain refresh.
        today_intent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.TODYA");
        PendingIntent p_today = PendingIntent.getBroadcast(context, 0, today_intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.tab_today_layout, p_today);

        Intent tomorrow_intent = new Intent();
        tomorrow_intent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        tomorrow_intent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.TOMORROW");
        PendingIntent p_tomorrow = PendingIntent.getBroadcast(context, 0, tomorrow_intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.tab_tomorrow_layout, p_tomorrow);

        Intent week_intent = new Intent();
        week_intent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        week_intent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.WEEK");
        PendingIntent p_week = PendingIntent.getBroadcast(context, 0, week_intent, 0);
        // The seven-day tab broadcasts WEEK, which onReceive maps to tabIndex 2.
        remoteViews.setOnClickPendingIntent(R.id.tab_seven_day_layout, p_week);

        Intent month_intent = new Intent();
        month_intent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        month_intent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.MONTH");
        PendingIntent p_month = PendingIntent.getBroadcast(context, 0, month_intent, 0);
        // The month tab broadcasts MONTH, which onReceive maps to tabIndex 3 and which also sets
        // isMonthTab.
        remoteViews.setOnClickPendingIntent(R.id.tab_month_layout, p_month);
        // ------列表第1项------------------------
        fillDefaultScheduleIds(context);
        ComponentName ca21 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v21 = AppWidgetManager.getInstance(context);
        Intent launchIntent1 = new Intent(context, MainTab.class);
        // The value is a calendarId, because renderScheduleList builds these ids from each entry's
        // calendarId. Any non-numeric string stored there makes Long.valueOf throw.
        launchIntent1.putExtra("widgetcalid", Long.valueOf(firstScheduleId)); // 按照列表的新顺序存id
        launchIntent1.putExtra("widget4x4_schedule", true);
        // The five row intents share component, request code 0 and FLAG_UPDATE_CURRENT. Only their
        // actions differ, so without distinct actions they would collapse into one PendingIntent
        // and every row would carry the last row's extra.
        launchIntent1.setAction("widget.schedule_1");
        launchIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend21 = PendingIntent.getActivity(context, 0,
                launchIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_1, pend21);
        v21.updateAppWidget(ca21, remoteViews);
        // -----------------------------列表第2项-----------------------------

        ComponentName ca22 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v22 = AppWidgetManager.getInstance(context);
        Intent launchIntent2 = new Intent(context, MainTab.class);
        // Off the legacy path renderScheduleList does not run, so rows two to five keep ids from
        // an earlier legacy render or the "-1" placeholder.
        launchIntent2.putExtra("widgetcalid", Long.valueOf(secondScheduleId));
        launchIntent2.putExtra("widget4x4_schedule", true);
        launchIntent2.setAction("widget.schedule_2");
        launchIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend22 = PendingIntent.getActivity(context, 0,
                launchIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_2, pend22);
        v22.updateAppWidget(ca22, remoteViews);
        // -----------------------------列表第3项-----------------------------

        ComponentName ca23 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v23 = AppWidgetManager.getInstance(context);
        Intent launchIntent3 = new Intent(context, MainTab.class);
        launchIntent3.putExtra("widgetcalid", Long.valueOf(thirdScheduleId));
        launchIntent3.putExtra("widget4x4_schedule", true);
        launchIntent3.setAction("widget.schedule_3");
        launchIntent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend23 = PendingIntent.getActivity(context, 0,
                launchIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_3, pend23);
        v23.updateAppWidget(ca23, remoteViews);
        // -----------------------------列表第4项-----------------------------

        ComponentName ca24 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v24 = AppWidgetManager.getInstance(context);
        Intent launchIntent4 = new Intent(context, MainTab.class);
        launchIntent4.putExtra("widgetcalid", Long.valueOf(fourthScheduleId));
        launchIntent4.putExtra("widget4x4_schedule", true);
        launchIntent4.setAction("widget.schedule_4");
        launchIntent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pend24 = PendingIntent.getActivity(context, 0,
                launchIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_4, pend24);
        v24.updateAppWidget(ca24, remoteViews);
        // -----------------------------列表第5项-----------------------------

        ComponentName ca25 = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager v25 = AppWidgetManager.getInstance(context);
        Intent launchIntent5 = new Intent(context, MainTab.class);
        launchIntent5.putExtra("widgetcalid", Long.valueOf(fifthScheduleId));
        launchIntent5.putExtra("widget4x4_schedule", true);
        launchIntent5.setAction("widget.schedule_5");
        launchIntent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pend25 = PendingIntent.getActivity(context, 0,
                launchIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_5, pend25);
        v25.updateAppWidget(ca25, remoteViews);
        // ------------------------add_schedle按钮跳转----------------------------
        ComponentName add_schedle = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager av = AppWidgetManager.getInstance(context);
        Intent addIntent = new Intent(context, AllEdit.class);
        addIntent.putExtra("type", "schedule");
        // The start time is taken when the widget is built, not when the button is tapped. An add
        // screen opened later still starts at the time of the last rebuild.
        addIntent.putExtra("starttime", Calendar.getInstance().getTimeInMillis());
        addIntent.setAction("widget.add.schedule");
        addIntent.putExtra("widget4x4_add_schedule", true);
        addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Its action "widget.add.schedule" is unique among the activity targets built here, which
        // keeps it apart from the other request-code-0 PendingIntents.
        PendingIntent pend_addIntent = PendingIntent.getActivity(context, 0,
                addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.right_add_schedule_bt, pend_addIntent);
        av.updateAppWidget(add_schedle, remoteViews);

        // -----------------------天气-----------------------
        ComponentName weather = new ComponentName(context, ComplexViewWidget4x4.class);
        AppWidgetManager w = AppWidgetManager.getInstance(context);
        Intent weatherintent;
        ScheduleDao dao = new ScheduleDao(context);

        // Three outcomes are possible. Without a primary calendar the tap opens Login. With one
        // and with stored weather it opens MainTab on tab 2. With one but no stored weather it
        // opens WeatherAddCity with the "main" extra.
        if (dao.getPrimaryCalendar() != null) {
            if (weatherSet != null) {
                weatherintent = new Intent(context, MainTab.class);
                weatherintent.putExtra("widget_faxian", true);
                weatherintent.putExtra("tab_position", 2);
            } else {
                weatherintent = new Intent(context, WeatherAddCity.class); // 添加城市
                weatherintent.putExtra("main", true);
            }
        } else {
            weatherintent = new Intent(context, Login.class); // 登陆
        }

        // Whichever activity was chosen, the extra and the action are the same, so
        // FLAG_UPDATE_CURRENT replaces the earlier target's extras when the choice changes between
        // rebuilds.
        weatherintent.putExtra("widget4x4_weather", true);
        weatherintent.setAction("widget.weather");
        weatherintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pend_ = PendingIntent.getActivity(context, 0, weatherintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.weather_layout, pend_);
        w.updateAppWidget(weather, remoteViews);

        // -------------------------刷新按钮------------------
        Intent refreshIntent = new Intent();
        refreshIntent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        refreshIntent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.refresh");
        PendingIntent p_refresh = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.refresh_layout, p_refresh);

        // -------------------------已完成按钮------------------
        Intent completedIntent = new Intent();
        completedIntent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        completedIntent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.completed");
        PendingIntent p_completed = PendingIntent.getBroadcast(context, 0, completedIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.completed_bt, p_completed);

        // -------------------------未完成按钮------------------
        Intent uncompletedIntent = new Intent();
        uncompletedIntent.setComponent(new ComponentName(context, ComplexViewWidget4x4.class));
        uncompletedIntent.setAction("com.sollerix.coco.widget.ComplexViewWidget4x4.unCompleted");
        PendingIntent p_unCompleted = PendingIntent.getBroadcast(context, 0, uncompletedIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.uncompleted_bt, p_unCompleted);
        // Callers still have to push the returned views with updateAppWidget. updateWidget and
        // onUpdate do that, and off the legacy path they also notify the collection.
        return remoteViews;
    }

    /**
     * Builds the festival and lunar line under a date. A special day takes priority over a lunar
     * festival, and the lunar date text is appended after either. Every piece is added with a
     * leading space that substring(1) strips at the end. With no special day, lunar festival "F"
     * and lunar text "T", the string grows to " F T" and comes back as "F T". If all three are
     * empty it falls back to lunarDate.getText().
     */
    private static String getDateSubtitle(Context context, Calendar calendar, LunarDate lunarDate) {
        String subtitle = "";
        HolidayManager holidayManager = new HolidayManager();
        String lunarFestival = holidayManager.getLunarFestival(lunarDate);
        String specialDay = holidayManager.getSpecialDayLabel(calendar);
        if (!(specialDay.equals("")))
            subtitle = (" " + specialDay);
        else if (!(lunarFestival.equals("")))
            subtitle = (" " + lunarFestival);
        LunarCalendar lunarCalendar = new LunarCalendar(context);
        String lunarDateText = lunarCalendar.getLunarDateText(calendar.getTime());
        if (!(lunarDateText.equals("")))
            subtitle = (subtitle + " " + lunarDateText);
        // A non-empty subtitle here always begins with the single space added above, so
        // substring(1) removes exactly that space.
        return (subtitle.length() > 0) ? subtitle.substring(1) : lunarDate.getText();
    }

    /**
     * Builds the line for one birthday. With offetDays 0 it produces text only when the birthday
     * is today (daysUntil 0). With 1 it always uses the age wording, and with 2 it gives the note
     * and a month-day label. Any other value returns an empty string.
     */
    private static String getBirthdayText(Birthday birthday, Context context, int offetDays) {
        // 阳历
        boolean isSolor = birthday.getCalendarType().equalsIgnoreCase("L") ? false
                : true;
        // The birth year, zero-based month and day are read from getStatus, getOffset and getOrder
        // respectively.
        int year = birthday.getStatus();
        int month = birthday.getOffset();
        int day = birthday.getOrder();

        DaysUntilCalculator calc = new DaysUntilCalculator(Calendar.getInstance(),
                birthday);
        int daysUntil = calc.getDaysUntil();
        SpannableStringBuilder s = new SpannableStringBuilder();
        String note = birthday.getNote();
        if (offetDays == 0 && daysUntil == 0) {

            int age = BirthdayUtils.getAge(context, year, month, day,
                    !isSolor);
            // A positive age picks the wording with name and age, an age of exactly 0 picks the
            // "born" wording, and a negative age picks the wording with the name only.
            if (age > 0) {

                s.append(String.format(context
                        .getString(R.string.birthday_today_birthday_with_name_and_age), note, age));
            } else if (age == 0) {
                s.append(String.format(context
                        .getString(R.string.birthday_today_born_with_name), note));
            } else {
                s.append(String.format(context
                        .getString(R.string.birthday_today_birthday_with_name), note));
            }
        }

        // The tomorrow tab calls this only for birthdays AlarmScheduler returns for that day, so
        // no daysUntil check is made here.
        if (offetDays == 1) {
            int age = BirthdayUtils.getAge(context, year, month, day,
                    !isSolor);
            if (age > 0) {
                s.append(String.format(context
                        .getString(R.string.birthday_today_birthday_with_name_and_age), note, age));
            } else if (age == 0) {
                s.append(String.format(context
                        .getString(R.string.birthday_today_born_with_name), note));
            } else {
                s.append(String.format(context
                        .getString(R.string.birthday_today_birthday_with_name), note));
            }
        }

        if (offetDays == 2) {
            s.append(note);
            // The month is zero-based, hence the +1. A month of 4 and day 9 give "5月9日", followed
            // by the birthday string.
            s.append((month + 1) + "月" + day + "日"
                    + context.getString(R.string.birthday_birthday));
        }

        return s.toString();
    }

    /**
     * Turns a dash-separated "year-month-day" string into a zero-padded "MM/dd" label, but only
     * while tabIndex is 2; any other tab gets an empty string. Parts 3 and 7 in month and day give
     * "03/07". When the input does not split into exactly three parts, the current date is used
     * instead, and a non-numeric part makes Integer.valueOf throw.
     */
    public static final String formatDateLabel(String str) {
        String[] arr = str.split("-");
        Calendar calendar = Calendar.getInstance();
        if (arr.length == 3) {
            calendar.set(Integer.valueOf(arr[0]).intValue(), Integer.valueOf(arr[1]).intValue() - 1,
                    Integer.valueOf(arr[2]).intValue(), 0, 0, 0);
        }
        return tabIndex == 2 ? (DateUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "/" + DateUtils
                .padTwoDigits(calendar.get(Calendar.DATE))) : "";
    }

    /**
     * DateUtils.getWeekdayName receives the raw DAY_OF_WEEK value, which runs from 1 for Sunday to
     * 7 for Saturday.
     */
    private static String getWeekName(Calendar calendar) {
        return DateUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Recomputes the entries for the current tab and both counters. It is the source of the counts
     * shown in the filter buttons. The list is shared with renderScheduleList through
     * scheduleItems, so whichever runs later decides what that field holds.
     */
    public static List<ComplexViewScheduleEntry> getScheduleItems(Context context, Calendar calendar) {
        // After the clear below, tabs 0 and 1 swap in a fresh list from loadItemsForDay, while tab
        // 2 fills the cleared shared list in place. Tab 3 returns the cleared list empty.
        if (scheduleItems == null) {
            scheduleItems = new ArrayList<ComplexViewScheduleEntry>();
        }
        scheduleItems.clear();

        // The counters must be zeroed before any loadItemsForDay call. Each call adds to them, and
        // the week tab makes seven calls.
        unCompletedCount = 0;// 未完成
        completedCount = 0;// 完成

        if (tabIndex == 0) { // 今天
            scheduleItems = loadItemsForDay(context, calendar, 0);
        } else if (tabIndex == 1) { // 明天
            // This moves the caller's Calendar forward by one day. Callers that reuse their
            // Calendar afterwards have to pass a copy.
            calendar.add(Calendar.DATE, 1);
            scheduleItems = loadItemsForDay(context, calendar, 1);
        } else if (tabIndex == 2) { // 一周
            // Loads seven consecutive days, starting with the given day, and leaves the caller's
            // Calendar six days later. Each day's entries carry group i from 0 to 6.
            for (int i = 0; i < 7; i++) {
                if (i != 0) {
                    calendar.add(Calendar.DATE, 1);
                }
                scheduleItems.addAll(loadItemsForDay(context, calendar, i));
            }
        }
        return scheduleItems;
    }

    /**
     * Loads one day's entries for the calendar ids stored comma-separated under cids, and returns
     * an empty list when none are stored. Entries are filtered by isCompletedTab but counted in
     * completedCount or unCompletedCount either way, so the counters keep adding up across calls
     * until getScheduleItems resets them.
     */
    private static List<ComplexViewScheduleEntry> loadItemsForDay(Context context, Calendar calendar,
            int group) {
        List<ComplexViewScheduleEntry> entries = new ArrayList<ComplexViewScheduleEntry>();
        SharedPreferences calendarSettings = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        String cid = calendarSettings.getString("cids", null);
        entries.clear();
        Calendar today = Calendar.getInstance(); // 当前日期
        if ((cid == null) || cid.equals("")) {
            return entries;
        }
        String[] cids = cid.split(",");
        /************************* 待办事项 *************************/
        for (int j = 0; j < cids.length; j++) {
            if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                    && (calendar.get(Calendar.DATE) == today.get(Calendar.DATE))
                    && cids[j].equals(String.valueOf(WeatherScheduleConfigure.todoCalendarId))) {
                Calendar calendarToday = Calendar.getInstance();// 当前日期
                NoteDao dao = new NoteDao(context);
                List<Note> todoList = dao.getUnfinishedNotes();
                List<Note> ll = dao.getNotesForDay(calendarToday);
                todoList.addAll(ll); // 今日待办
                if ((todoList != null) && (todoList.size() > 0)) {
                    Collections.sort(todoList, new EventComparator());
                    List<ComplexViewScheduleEntry> tempEntries = new ArrayList<ComplexViewScheduleEntry>();
                    // The text width budget is the screen width minus a reserved margin in dp. A
                    // 1080-pixel screen at density 3 gives 1080 - 120*3 = 720 pixels, or 630 on
                    // the week tab, which passes 150.
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    float density = context.getResources().getDisplayMetrics().density;
                    for (Note n : todoList) {
                        ComplexViewScheduleEntry entry = new ComplexViewScheduleEntry();
                        entry.type = 2;
                        entry.scheduleId = n.getNoteId();
                        entry.allDay = true;
                        // To-do entries are dated with the current time rather than the requested
                        // day, and they are marked all-day.
                        entry.startDate = today.getTime();
                        entry.readOnly = false;
                        entry.flagged = false;
                        entry.originalStart = null;
                        int shiftRight = 120;
                        if (tabIndex == 2)
                            shiftRight = 150; // 一周预留空间多留点
                        String deadlineText = DeadlineTextUtil.buildDeadlineText(context, n,
                                13.33f, (int) (width - shiftRight * density));
                        entry.content = deadlineText;
                        // A state of 0 means unfinished. The entry is kept only when it matches
                        // the active filter, yet it is counted below in either case.
                        if (n.getState() == 0 && !isCompletedTab) {
                            entry.done = false;
                            tempEntries.add(entry);
                        } else if ((n.getState() != 0 && isCompletedTab)) {
                            entry.done = true;
                            tempEntries.add(entry);
                        }

                        if (n.getState() == 0) {
                            unCompletedCount++;
                        } else {
                            completedCount++;
                        }

                    }
                    if (tempEntries != null && tempEntries.size() > 0) {
                        // Inserting at index 0 puts to-dos first, but the final sort with
                        // ComplexViewEntryComparator decides the order that is returned.
                        entries.addAll(0, tempEntries);
                    }
                }
                break;
            }
        }

        for (int i = 0; i < cids.length; i++) {

            if (tabIndex == 0) {

                if (cids[i].equals(String.valueOf(-1L))) // 今天显示生日
                {
                    // The today tab asks for birthdays from the given day through dateAfterDays(0)
                    // and sorts them with birthdayComparator. The tomorrow and week tabs use
                    // getAlarmsOn for a single day and skip the sort.
                    List<Birthday> birthList = AlarmScheduler.getInstance(context).getAlarmsInRange(
                            calendar, BirthdayUtils.dateAfterDays(0));
                    Collections.sort(birthList, birthdayComparator);
                    for (Birthday b : birthList) {
                        Log.i("tt", "birthSortTest+" + b.getMonth() + "生日日期" + b.getOffset() + "M"
                                + b.getOrder() + "D");
                    }
                    if (birthList != null && birthList.size() > 0) {

                        int bsize = birthList.size();
                        for (int k = 0; k < bsize; k++) {
                            Birthday birthday = birthList.get(k);
                            String birthText = getBirthdayText(birthday, context, 0);

                            ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                            e.startDate = calendar.getTime();
                            e.type = 1;
                            e.content = birthText;
                            e.calendarId = -1L;
                            e.allDay = true;
                            e.scheduleId = birthday.getId();
                            e.group = group;
                            e.done = false;
                            e.readOnly = false;
                            e.flagged = false;
                            e.originalStart = null;
                            // Birthdays count as unfinished and appear only under the uncompleted
                            // filter. No branch here marks them done.
                            if (!isCompletedTab)
                                entries.add(e);

                            unCompletedCount++;
                        }
                    }
                    // The continue is needed so that the -1 id never reaches the numeric calendar
                    // branch below.
                    continue;
                }
            }

            if (tabIndex == 1) {

                if (cids[i].equals(String.valueOf(-1L))) // 明天显示生日
                {
                    List<Birthday> birthList = AlarmScheduler.getInstance(context).getAlarmsOn(
                            calendar);
                    if (birthList != null && birthList.size() > 0) {
                        int bsize = birthList.size();
                        for (int k = 0; k < bsize; k++) {
                            Birthday birthday = birthList.get(k);
                            String birthText = getBirthdayText(birthday, context, 1);

                            ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                            e.startDate = calendar.getTime();
                            e.type = 1;
                            e.content = birthText;
                            e.calendarId = -1L;
                            e.allDay = true;
                            e.scheduleId = birthday.getId();
                            e.group = group;
                            e.done = false;
                            e.readOnly = false;
                            e.flagged = false;
                            e.originalStart = null;
                            if (!isCompletedTab)
                                entries.add(e);

                            unCompletedCount++;
                        }
                    }
                    continue;
                }
            }

            if (tabIndex == 2) {
                if (cids[i].equals(String.valueOf(-1L))) // 一周显示生日
                {
                    List<Birthday> birthList = AlarmScheduler.getInstance(context).getAlarmsOn(
                            calendar);
                    if (birthList != null && birthList.size() > 0) {
                        int bsize = birthList.size();
                        for (int k = 0; k < bsize; k++) {
                            Birthday birthday = birthList.get(k);
                            String birthText = getBirthdayText(birthday, context, 2);

                            ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                            e.startDate = calendar.getTime();
                            e.type = 1;
                            e.content = birthText;
                            e.calendarId = -1L;
                            e.allDay = true;
                            e.scheduleId = birthday.getId();
                            e.group = group;
                            e.done = false;
                            e.readOnly = false;
                            e.flagged = false;
                            e.originalStart = null;

                            if (!isCompletedTab)
                                entries.add(e);

                            unCompletedCount++;
                        }
                    }
                    continue;
                }
            }

            // This catches -1 on any tab other than 0, 1 and 2, so the id is never parsed as a
            // calendar id.
            if (cids[i].equals(String.valueOf(-1L)))
                continue;

            if (cids[i].equals(String.valueOf(WeatherScheduleConfigure.todoCalendarId))) {
                continue;
            }

            // When no primary calendar exists, calendarid_long stays 0 and the scheduleCalendarId
            // branch queries calendar 0.
            ScheduleDao dao = new ScheduleDao(context);
            Calendar365 calendar365 = dao.getPrimaryCalendar();
            long calendarid_long = 0L;
            if (calendar365 != null) {
                calendarid_long = calendar365.getId();
            }

            // Schedules come from two places, the primary calendar and the group schedules from
            // ScheduleSync for the same day. removeDuplicateSchedules merges them before they
            // become entries.
            if (cids[i].equals(String.valueOf(WeatherScheduleConfigure.scheduleCalendarId))) {
                List<Schedule> lists = dao.getSchedulesForDayOfCalendar(calendar.getTime(),
                        Long.valueOf(calendarid_long).longValue());
                List<Schedule> ScheduleGroup = new ArrayList<Schedule>();
                ScheduleGroup = new ScheduleSync(context).getGroupSchedules(calendar.getTime());
                lists.addAll(ScheduleGroup);

                List<Schedule> list = ScheduleAlarmHelper.removeDuplicateSchedules(context,
                        lists);
                if (list != null && list.size() > 0) {
                    int k = list.size();
                    for (int index = 0; index < k; index++) {
                        ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                        e.startDate = list.get(index).getStartDate();
                        // title carries the schedule's uuid and content its title.
                        // renderScheduleList shows content.
                        e.title = list.get(index).getUuid();
                        e.content = list.get(index).getTitle();
                        e.calendarId = list.get(index).getCalendarId();
                        e.allDay = list.get(index).isAllDay();
                        e.scheduleId = list.get(index).getScheduleId();
                        e.category = list.get(index).getFromType();
                        e.group = group;
                        e.eventId = list.get(index).getEventId();
                        e.done = list.get(index).isCheckCompleted();
                        e.readOnly = false;
                        e.flagged = false;
                        // Only this source fills originalStart, using getStartDate2. The other
                        // branches leave it null.
                        e.originalStart = list.get(index).getStartDate2();

                        // The same pattern repeats in every branch below. An entry is added only
                        // when its completion state matches isCompletedTab, while both counters
                        // are updated for every schedule.
                        if (list.get(index).isCheckCompleted() && isCompletedTab)
                            entries.add(e);
                        else if (!list.get(index).isCheckCompleted() && !isCompletedTab)
                            entries.add(e);

                        if (list.get(index).isCheckCompleted()) {
                            completedCount++;
                        } else {
                            unCompletedCount++;
                        }

                    }
                }
            } else if (cids[i].equals(String.valueOf(WeatherScheduleConfigure.systemCalendarId))) {
                // Reads schedules from the calendars CalendarSelection lists as visible. When that
                // selection returns null the whole source is skipped. These entries are the only
                // ones with flagged set.
                ScheduleQuery scheduleQuery = new ScheduleQuery(context);
                Long[] idArray = new CalendarSelection(context).getVisibleIds();
                if (idArray != null) {
                    List<Schedule> mySchedule = scheduleQuery.querySchedules(calendar, idArray);

                    if (mySchedule != null) {
                        if (mySchedule.size() > 0) {
                            int k = mySchedule.size();
                            for (int index = 0; index < k; index++) {
                                ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                                e.startDate = mySchedule.get(index).getStartDate();
                                e.title = mySchedule.get(index).getUuid();
                                e.content = mySchedule.get(index).getTitle();
                                e.calendarId = mySchedule.get(index).getCalendarId();
                                e.allDay = mySchedule.get(index).isAllDay();
                                e.scheduleId = mySchedule.get(index).getScheduleId();
                                e.category = mySchedule.get(index).getFromType();
                                e.group = group;
                                e.eventId = mySchedule.get(index).getEventId();
                                e.done = mySchedule.get(index).isCheckCompleted();
                                e.readOnly = false;
                                e.flagged = true;
                                e.originalStart = null;
                                if (mySchedule.get(index).isCheckCompleted() && isCompletedTab)
                                    entries.add(e);
                                else if (!mySchedule.get(index).isCheckCompleted() && !isCompletedTab)
                                    entries.add(e);

                                if (mySchedule.get(index).isCheckCompleted()) {
                                    completedCount++;
                                } else {
                                    unCompletedCount++;
                                }

                            }
                        }

                    }

                }
            } else if (cids[i].equals(String.valueOf(WeatherScheduleConfigure.extraCalendarId))) {
                // Queries each calendar id that getGoogleCalendarIds returns, one day at a time.
                // These entries are the only schedule entries marked readOnly.
                List<Long> googleCalendars = dao.getGoogleCalendarIds();
                if (googleCalendars != null && googleCalendars.size() > 0) {
                    for (Long id : googleCalendars) {
                        List<Schedule> googleSchedule = dao.getSchedulesForDayOfCalendar(
                                calendar.getTime(), id);
                        if (googleSchedule != null) {
                            if (googleSchedule.size() > 0) {
                                int k = googleSchedule.size();
                                for (int index = 0; index < k; index++) {
                                    ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                                    e.startDate = googleSchedule.get(index).getStartDate();
                                    e.title = googleSchedule.get(index).getUuid();
                                    e.content = googleSchedule.get(index).getTitle();
                                    e.calendarId = googleSchedule.get(index).getCalendarId();
                                    e.allDay = googleSchedule.get(index).isAllDay();
                                    e.scheduleId = googleSchedule.get(index).getScheduleId();
                                    e.category = googleSchedule.get(index).getFromType();
                                    e.group = group;
                                    e.eventId = googleSchedule.get(index).getEventId();
                                    e.done = googleSchedule.get(index).isCheckCompleted();
                                    e.readOnly = true;
                                    e.flagged = false;
                                    e.originalStart = null;
                                    if (googleSchedule.get(index).isCheckCompleted() && isCompletedTab)
                                        entries.add(e);
                                    else if (!googleSchedule.get(index).isCheckCompleted()
                                            && !isCompletedTab)
                                        entries.add(e);

                                    if (googleSchedule.get(index).isCheckCompleted()) {
                                        completedCount++;
                                    } else {
                                        unCompletedCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Any other stored id is treated as a calendar id. Long.valueOf throws
                // NumberFormatException if the stored text is not a number.
                List<Schedule> lists = dao.getSchedulesForDayOfCalendar(calendar.getTime(),
                        Long.valueOf(cids[i]).longValue());
                if (lists != null && lists.size() > 0) {
                    int k = lists.size();
                    for (int index = 0; index < k; index++) {
                        ComplexViewScheduleEntry e = new ComplexViewScheduleEntry();
                        e.startDate = lists.get(index).getStartDate();
                        e.title = lists.get(index).getUuid();
                        e.content = lists.get(index).getTitle();
                        e.calendarId = lists.get(index).getCalendarId();
                        e.allDay = lists.get(index).isAllDay();
                        e.scheduleId = lists.get(index).getScheduleId();
                        e.category = lists.get(index).getFromType();
                        e.group = group;
                        e.eventId = lists.get(index).getEventId();
                        e.done = lists.get(index).isCheckCompleted();
                        e.readOnly = false;
                        e.flagged = false;
                        e.originalStart = null;
                        if (lists.get(index).isCheckCompleted() && isCompletedTab)
                            entries.add(e);
                        else if (!lists.get(index).isCheckCompleted() && !isCompletedTab)
                            entries.add(e);

                        if (lists.get(index).isCheckCompleted()) {
                            completedCount++;
                        } else {
                            unCompletedCount++;
                        }
                    }
                }
            }
        }
        // ComplexViewEntryComparator fixes the order of one day's entries. On the week tab each
        // day is sorted separately, and the days are then joined in order.
        if (entries != null && entries.size() > 0) {
            Collections.sort(entries, new ComplexViewEntryComparator());
        }
        return entries;
    }

    /**
     * Off the legacy path it updates by ComponentName, so every instance receives the views built
     * for this appWidgetId. notifyAppWidgetViewDataChanged then makes the collection reload its
     * items from the service.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
        if (isLegacyApi) // 1.6(api 4), 2.1(api 7), 2.3(api 10)
            appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetId));
        else {
            widgetComponent = new ComponentName(context, ComplexViewWidget4x4.class);
            RemoteViews remoteView = buildRemoteViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(widgetComponent, remoteView);
            final AppWidgetManager gm = AppWidgetManager.getInstance(context);
            gm.notifyAppWidgetViewDataChanged(appWidgetId, R.id.schedule_list);
        }
    }

    /**
     * Build.VERSION.SDK is the API level as a string. A value that fails to parse leaves 0, which
     * makes isLegacyApi true.
     */
    public static int getSdkVersion() {
        int sdkVer = 0;
        try {
            sdkVer = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVer;
    }

    /**
     * Picks the background image from the theme and the view. The month tab has its own image, and
     * other tabs pick by the completed or uncompleted filter. A themeStyle outside 0 to 2 leaves
     * the image as it is. The filter labels are then coloured, with the active one orange and the
     * other white.
     */
    private static void applyThemeBackground(RemoteViews remoteViews, Context context) {
        if (themeStyle == 0) {

            if (tabIndex == 3) {
                remoteViews.setImageViewResource(R.id.img,
                        R.drawable.widget_weather_schedule_4x3_bg);
            } else {
                if (isCompletedTab) {
                    remoteViews
                            .setImageViewResource(R.id.img,
                                    R.drawable.widget_weather_schedule_4x3_completed_bg);
                } else {
                    remoteViews.setImageViewResource(R.id.img,
                            R.drawable.widget_weather_schedule_4x3_uncompleted_bg);
                }

            }
        } else if (themeStyle == 1) {
            if (tabIndex == 3) {
                remoteViews.setImageViewResource(R.id.img,
                        R.drawable.widget_weather_schedule_4x3_white_bg);
            } else {
                if (isCompletedTab) {
                    remoteViews
                            .setImageViewResource(R.id.img,
                                    R.drawable.widget_weather_schedule_4x3_white_completed_bg);
                } else {
                    remoteViews
                            .setImageViewResource(R.id.img,
                                    R.drawable.widget_weather_schedule_4x3_white_uncompleted_bg);
                }

            }

        } else if (themeStyle == 2) {
            if (tabIndex == 3) {
                remoteViews.setImageViewResource(R.id.img,
                        R.drawable.widget_weather_schedule_4x3_blue_bg);
            } else {
                if (isCompletedTab) {
                    remoteViews
                            .setImageViewResource(R.id.img,
                                    R.drawable.widget_weather_schedule_4x3_blue_completed_bg);
                } else {
                    remoteViews
                            .setImageViewResource(R.id.img,
                                    R.drawable.widget_weather_schedule_4x3_blue_uncompleted_bg);
                }

            }
        }

        if (isCompletedTab) {
            remoteViews.setTextColor(R.id.uncompleted_text, Color.parseColor("#ffffff"));
            remoteViews.setTextColor(R.id.completed_text, Color.parseColor("#f89142"));
        } else {
            remoteViews.setTextColor(R.id.uncompleted_text, Color.parseColor("#f89142"));
            remoteViews.setTextColor(R.id.completed_text, Color.parseColor("#ffffff"));
        }
    }

    /**
     * Fills in every visible part of the widget for the current tab. When a refresh is pending it
     * only swaps in the animated refresh layout and starts ComplexViewRefreshTask on a new thread
     * with these same RemoteViews. Otherwise it lays out the date header or month grid, applies
     * the theme, fills the schedule list, and writes the counts and the static refresh icon.
     */
    private static void populateViews(RemoteViews remoteViews, Context context, int appWidgetId) {

        SharedPreferences calendarSettings = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        // Read first because applyThemeBackground, bindTabColors, renderMonthGrid and the
        // empty-list styling all depend on it.
        themeStyle = calendarSettings.getInt("selectedPosition", 0);
        if (isRefreshing) {
            // Cleared at once so that only this rebuild shows the animation, and the next rebuild
            // draws normal content.
            isRefreshing = false;
            RemoteViews remotaAnimViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_refresh_anim_layout);
            // Removing the children before addView keeps a single refresh view inside
            // refresh_layout across rebuilds. The same pair of calls at the end of the method
            // swaps the static icon back in.
            remoteViews.removeAllViews(R.id.refresh_layout);
            remotaAnimViews.setImageViewResource(R.id.new_refresh, R.drawable.widget_refresh);
            remoteViews.addView(R.id.refresh_layout, remotaAnimViews);
            Thread t = new Thread(new ComplexViewRefreshTask(context, remoteViews));
            t.start();
        } else {
            if (!isRefreshing) {
                Calendar today = Calendar.getInstance();
                LunarDate lunartoday = new LunarDate(today);
                runBackground = calendarSettings.getBoolean("runBackground", true);

                // The stored tab wins over the static tabIndex. A tab chosen in onReceive
                // therefore survives only because onReceive also wrote it to preferences.
                tabIndex = calendarSettings.getInt("tab", 0);

                switch (tabIndex) {
                    case 0:
                        remoteViews.setViewVisibility(R.id.week_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.month_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.weather_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.month_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.time_information_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.complete_layout, View.VISIBLE);
                        // Today's tab shows the date as zero-padded "MM-dd" with the weekday and
                        // the subtitle, and renderWeather uses forecast index 0.
                        remoteViews.setTextViewText(R.id.day_text, DateUtils.padTwoDigits(today.get(Calendar.MONTH) + 1) + "-"
                                + DateUtils.padTwoDigits(today.get(Calendar.DATE)));
                        remoteViews.setTextViewText(R.id.week_and_lunarday, getWeekName(today));
                        remoteViews.setTextViewText(R.id.solarday_festival, getDateSubtitle(context, today,
                                lunartoday));
                        renderWeather(remoteViews, context, false);
                        break;
                    case 1:
                        remoteViews.setViewVisibility(R.id.week_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.month_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.weather_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.month_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.time_information_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.complete_layout, View.VISIBLE);
                        // A separate Calendar is used, so the shared today keeps the current date
                        // for the schedule steps below.
                        Calendar tomorrow = Calendar.getInstance();
                        tomorrow.add(Calendar.DATE, 1);
                        LunarDate lunartomorrow = new LunarDate(tomorrow);
                        remoteViews.setTextViewText(R.id.day_text,
                                DateUtils.padTwoDigits(tomorrow.get(Calendar.MONTH) + 1) + "-"
                                        + DateUtils.padTwoDigits(tomorrow.get(Calendar.DATE)));
                        remoteViews.setTextViewText(R.id.week_and_lunarday, getWeekName(tomorrow));
                        remoteViews.setTextViewText(R.id.solarday_festival, getDateSubtitle(context,
                                tomorrow, lunartomorrow));
                        renderWeather(remoteViews, context, true);
                        break;
                    // The week tab hides weather and the single-date header and shows a range
                    // header. Its start is today and its end is six days later, each with weekday
                    // and subtitle.
                    case 2:

                        remoteViews.setViewVisibility(R.id.month_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.weather_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.time_information_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_title, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.month_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.complete_layout, View.VISIBLE);

                        Calendar last_date = Calendar.getInstance();
                        // Adding 6 rather than 7 makes the range seven days including today, which
                        // matches the seven days that getScheduleItems loads.
                        last_date.add(Calendar.DATE, 6);
                        remoteViews.setTextViewText(
                                R.id.week_date1,
                                today.get(Calendar.YEAR) + "-"
                                        + DateUtils.padTwoDigits(today.get(Calendar.MONTH) + 1) + "-"
                                        + DateUtils.padTwoDigits(today.get(Calendar.DATE)));
                        remoteViews.setTextViewText(R.id.week_week1,
                                "周" + DateUtils.getWeekdayNames(today.get(Calendar.DAY_OF_WEEK) + ""));
                        remoteViews.setTextViewText(R.id.week_lunar1, getDateSubtitle(context, today,
                                lunartoday));

                        LunarDate last_datetoday = new LunarDate(last_date);
                        remoteViews.setTextViewText(
                                R.id.week_date2,
                                last_date.get(Calendar.YEAR) + "-" + (last_date.get(Calendar.MONTH) + 1)
                                        + "-" + DateUtils.padTwoDigits(last_date.get(Calendar.DATE)));
                        remoteViews.setTextViewText(R.id.week_week2,
                                "周" + DateUtils.getWeekdayNames(last_date.get(Calendar.DAY_OF_WEEK) + ""));
                        remoteViews.setTextViewText(R.id.week_lunar2, getDateSubtitle(context, last_date,
                                last_datetoday));
                        break;
                    case 3:
                        remoteViews.setViewVisibility(R.id.week_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.month_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.complete_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.weather_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.month_title, View.GONE);
                        remoteViews.setViewVisibility(R.id.time_information_layout, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.day_text, DateUtils.padTwoDigits(today.get(Calendar.MONTH) + 1) + "-"
                                + DateUtils.padTwoDigits(today.get(Calendar.DATE)));
                        remoteViews.setTextViewText(R.id.week_and_lunarday, getWeekName(today));
                        remoteViews.setTextViewText(R.id.solarday_festival, getDateSubtitle(context, today,
                                lunartoday));
                        // renderMonthGrid runs computeHolidays again for the displayed month once
                        // the stored month offset is applied, because renderMonthGrid
                        // reads holidayStates while drawing each cell. renderMonthGrid also
                        // changes the calendar it is given, but the later steps of this method
                        // that use today only run for the other tabs.
                        computeHolidays(today);
                        renderMonthGrid(remoteViews, context, today);

                        break;
                    default:
                        break;
                }

                // When runBackground is false the background image from the previous rebuild is
                // left unchanged.
                if (runBackground) {
                    applyThemeBackground(remoteViews, context);
                }
                // 设置tab颜色
                bindTabColors(remoteViews, context);
                // On the legacy path the fixed rows are filled here. The month tab hides the rows
                // and right_layout instead. A clone is passed because renderScheduleList moves the
                // date forward for tomorrow and week.
                if (isLegacyApi || hasDianxinosLauncher(context)) {
                    if (tabIndex == 3) {
                        remoteViews.setViewVisibility(R.id.month_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.right_layout, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.month_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.right_layout, View.VISIBLE);
                        renderScheduleList(remoteViews, context, (Calendar) today.clone());
                    }
                } else {
                    // Off the legacy path the list content comes from
                    // ComplexViewRemoteViewsService. Only the adapter, scroll position and item
                    // click template are set here.
                    if (tabIndex != 3)
                        bindRemoteAdapter(remoteViews, context, today, appWidgetId);
                }
                if (tabIndex != 3) {
                    // The counts come from this call. getScheduleItems resets completedCount and
                    // unCompletedCount and recounts them, so the 已完成 and 未完成 labels reflect its
                    // result, not the result of renderScheduleList.
                    List<ComplexViewScheduleEntry> list = getScheduleItems(context, today);
                    // An empty result replaces the list with the no-schedule view. Its icon and
                    // text colour follow the theme, grey text with the blue icon for theme 2 and
                    // white text for the others.
                    if (list != null && list.size() > 0) {
                        remoteViews.setViewVisibility(R.id.no_schedule_layout, View.GONE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.no_schedule_layout, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);

                        if (themeStyle == 2) {
                            remoteViews.setImageViewResource(R.id.no_schedule_icon,
                                    R.drawable.widget_no_schedule_blue_icon);
                            remoteViews
                                    .setTextColor(R.id.no_schedule_text, Color.parseColor("#a2aab0"));
                        } else if (themeStyle == 1) {
                            remoteViews.setImageViewResource(R.id.no_schedule_icon,
                                    R.drawable.widget_no_schedule_white_icon);
                            remoteViews.setTextColor(R.id.no_schedule_text, Color.parseColor("#ffffff"));
                        } else {
                            remoteViews.setImageViewResource(R.id.no_schedule_icon,
                                    R.drawable.widget_no_schedule_white_icon);
                            remoteViews.setTextColor(R.id.no_schedule_text, Color.parseColor("#ffffff"));
                        }

                    }

                    String trueCompletedPoint = "";
                    String trueUncompletedPoint = "";

                    // Counts above 99 are shown as "99+". A count of 150 gives "99+", while 99
                    // stays "99".
                    if (completedCount > 99) {
                        trueCompletedPoint = 99 + "+";
                    } else {
                        trueCompletedPoint = completedCount + "";
                    }

                    if (unCompletedCount > 99) {
                        trueUncompletedPoint = 99 + "+";
                    } else {
                        trueUncompletedPoint = unCompletedCount + "";
                    }

                    remoteViews.setTextViewText(R.id.completed_text,
                            "已完成(" + trueCompletedPoint + ")");
                    remoteViews.setTextViewText(R.id.uncompleted_text, "未完成("
                            + trueUncompletedPoint + ")");
                } else
                    remoteViews.setViewVisibility(R.id.no_schedule_layout, View.GONE);

                // Putting the static refresh layout back undoes the animated layout that an
                // earlier refresh rebuild added to refresh_layout.
                RemoteViews refreshRemoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_refresh_layout);
                remoteViews.removeAllViews(R.id.refresh_layout);
                refreshRemoteViews.setImageViewResource(R.id.new_refresh, R.drawable.widget_refresh);
                remoteViews.addView(R.id.refresh_layout, refreshRemoteViews);
            }
        }
    }

    /**
     * Draws the legacy list of five fixed rows for the current page. It loads the entries itself,
     * recomputes pageCount, clamps pageIndex, fills the visible slice, hides unused rows, and
     * records each shown row's calendarId for the row tap targets. The Calendar it receives is
     * moved forward for the tomorrow and week tabs.
     */
    @SuppressLint("SimpleDateFormat")
    private static void renderScheduleList(RemoteViews remoteViews, Context context, Calendar today) {

        // One view id per row slot in each array: row container, date label, time, text and
        // divider line. Slot j of each array belongs to row j.
        int[] u = { R.id.schedule_1, R.id.schedule_2, R.id.schedule_3, R.id.schedule_4, R.id.schedule_5 };
        int[] v = { R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5 };
        int[] w = { R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5 };
        int[] x = { R.id.schedule_text1, R.id.schedule_text2, R.id.schedule_text3,
                R.id.schedule_text4, R.id.schedule_text5 };
        int[] y = { R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5 };

        SharedPreferences calendarSettings = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        String cid = calendarSettings.getString("cids", null);

        // Without stored calendar ids nothing is loaded. The else branch at the end hides the list
        // and both arrows.
        if ((cid != null) && !cid.equals("")) {
            int pageSize = 5;

            remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);

            int i, count;
            // A new list is assigned to the shared field, replacing whatever getScheduleItems left
            // there. The counters are not reset here, so this call adds to the totals before
            // getScheduleItems resets and recounts them.
            scheduleItems = new ArrayList<ComplexViewScheduleEntry>();
            scheduleItems.clear();

            if (tabIndex == 0) { // 今天
                scheduleItems = loadItemsForDay(context, today, 0);
            } else if (tabIndex == 1) { // 明天
                today.add(Calendar.DATE, 1);
                scheduleItems = loadItemsForDay(context, today, 1);
            } else if (tabIndex == 2) { // 一周
                for (int i1 = 0; i1 < 7; i1++) {
                    if (i1 != 0)
                        today.add(Calendar.DATE, 1);
                    scheduleItems.addAll(loadItemsForDay(context, today, i1));
                }
            }

            // 总的页数
            if (scheduleItems.size() > 0) {
                // Ceiling division by the page size. 12 entries give 12 / 5 + 1 = 3 pages, and 10
                // entries give exactly 2.
                pageCount = (scheduleItems.size() % pageSize == 0) ?
                        (scheduleItems.size() / pageSize) : (scheduleItems.size() / pageSize + 1);
            }

            // pageIndex is clamped from above only. A stored page 4 with 3 pages becomes page 2,
            // and with a single page the index always resets to 0.
            if (pageCount == 1) {
                pageIndex = 0;
            } else {
                if (pageIndex >= pageCount - 1)
                    pageIndex = pageCount - 1;
            }

            // 当前页显示的条数
            if (scheduleItems.size() <= 0)
                count = 0;
            else if (pageIndex == pageCount - 1) {
                count = (scheduleItems.size() % pageSize == 0) ? pageSize : scheduleItems
                        .size() % pageSize;
            } else {
                count = pageSize;
            }

            // item内容显示
            scheduleIds = "";
            // Walks the slice for the current page. Index i runs from pageIndex*5 to
            // pageIndex*5+count-1, and j maps it back to row slots 0 to 4.
            for (i = pageIndex * 5 + 0; i < pageIndex * 5 + count; i++) {
                ComplexViewScheduleEntry item = scheduleItems.get(i);
                int j = i - (pageIndex * 5);
                remoteViews.setViewVisibility(u[j], View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bottom_text, View.VISIBLE);
                Date a = scheduleItems.get(i).startDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
                // Timed entries show zero-padded "HH:mm" from the Date's local hours and minutes,
                // and all-day entries show "全天". The time is part of the row text because the
                // separate time view is hidden below.
                String timeslot = scheduleItems.get(i).allDay ? "全天" : DateUtils.padTwoDigits(a
                        .getHours()) + ":" + DateUtils.padTwoDigits(a.getMinutes());

                // Only the week tab needs a date per row, since the rows span seven days.
                // formatDateLabel also returns text only on that tab.
                if (tabIndex == 2) {
                    remoteViews.setViewVisibility(v[j], View.VISIBLE);
                    remoteViews.setTextViewText(v[j], formatDateLabel(sdf.format(a)));
                } else {
                    remoteViews.setViewVisibility(v[j], View.GONE);
                }

                remoteViews.setViewVisibility(w[j], View.GONE);
                remoteViews.setTextViewText(x[j], timeslot + " " + scheduleItems.get(i).content);
                remoteViews.setInt(y[j], "setBackgroundResource", R.drawable.widget_line);
                // 将添加schedule项的calendarid加入字符串
                scheduleIds = scheduleIds + scheduleItems.get(i).calendarId + ",";

                // Finished rows use white with an alpha of 0x75, so they appear dimmed next to
                // unfinished rows drawn in full white.
                if (scheduleItems.get(i).done) {
                    remoteViews.setTextColor(x[j], Color.parseColor("#75ffffff"));
                } else {
                    remoteViews.setTextColor(x[j], Color.parseColor("#ffffff"));
                }

                if (scheduleItems.size() != 0) {
                    remoteViews.setTextViewText(R.id.bottom_text, (pageIndex + 1) + "/"
                            + pageCount);
                    remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);
                } else {
                    remoteViews.setTextViewText(R.id.bottom_text, "");
                    remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
                }
                remoteViews.setImageViewResource(R.id.left_bt, R.drawable.widget_left_bt);
                remoteViews.setImageViewResource(R.id.right_bt, R.drawable.widget_right_bt);
            }

            // 将有日程的calendarid按照显示顺序存入数组，便于发送id跳转
            scheduleId = scheduleIds.trim().split(",");
            if (scheduleId.length == 1)
                firstScheduleId = scheduleId[0];
            else if (scheduleId.length == 2) {
                firstScheduleId = scheduleId[0];
                secondScheduleId = scheduleId[1];
            } else if (scheduleId.length == 3) {
                firstScheduleId = scheduleId[0];
                secondScheduleId = scheduleId[1];
                thirdScheduleId = scheduleId[2];
            } else if (scheduleId.length == 4) {
                firstScheduleId = scheduleId[0];
                secondScheduleId = scheduleId[1];
                thirdScheduleId = scheduleId[2];
                fourthScheduleId = scheduleId[3];
            } else {
                firstScheduleId = scheduleId[0];
                secondScheduleId = scheduleId[1];
                thirdScheduleId = scheduleId[2];
                fourthScheduleId = scheduleId[3];
                fifthScheduleId = scheduleId[4];
            }

            // 以下的部分是针对空白项
            for (i = pageIndex * 5 + count; i < pageIndex * 5 + pageSize; i++) {
                int j = i - (pageIndex * 5);
                remoteViews.setViewVisibility(u[j], View.INVISIBLE);
                remoteViews.setInt(y[j], "setBackgroundResource", 0);
                if (scheduleItems.size() != 0) {
                    remoteViews.setTextViewText(R.id.bottom_text, (pageIndex + 1) + "/"
                            + pageCount);
                    remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);
                } else {
                    remoteViews.setTextViewText(R.id.bottom_text, "");
                    remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
                }
            }
        } else {
            // With no calendars chosen, the page label is cleared and the list and arrows are
            // hidden.
            remoteViews.setTextViewText(R.id.bottom_text, "");
            remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
            remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
            remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);
        }
    }

    /**
     * Points the schedule_list collection at ComplexViewRemoteViewsService and passes the widget
     * id to it. Scrolling is reset to the top on every rebuild. One PendingIntent template opens
     * WidgetActivity for every item, and each item's fill-in intent supplies its own data. Request
     * code 1 with the action "widget.schedule_id" keeps the template apart from the other activity
     * targets.
     */
    private static void bindRemoteAdapter(RemoteViews remoteViews, Context context, Calendar today,
            int appWidgetId) {
        Intent intent = new Intent(context, ComplexViewRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.schedule_list, intent);
        remoteViews.setScrollPosition(R.id.schedule_list, 0);
        remoteViews.setEmptyView(R.id.date, R.id.note);
        Intent clickIntent = new Intent(context, WidgetActivity.class);
        clickIntent.setAction("widget.schedule_id");
        PendingIntent clickPI = PendingIntent.getActivity(context, 1, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.schedule_list, clickPI);
    }

    /**
     * Loads the stored weather into weatherSet and draws it. The temperature comes from forecast
     * day 0, or day 1 when isTomorrow is set. The condition text and icon come from the current
     * conditions. With no stored weather, the temperature, condition and icon are hidden and the
     * city slot reads "添加城市".
     */
    private static void renderWeather(RemoteViews remoteViews, Context context, boolean isTomorrow) {
        String temperature = "";
        String conditionText = context.getResources().getString(R.string.weather_no_data);
        LocationWeatherStore locationWeatherStore = new LocationWeatherStore();
        weatherSet = locationWeatherStore.loadLocationWeather(context);
        if (weatherSet != null) {
            WeatherCurrentCondition current = weatherSet.getCurrentCondition();
            if (current != null) {
                // The forecast list is indexed directly, so it needs at least two days for the
                // tomorrow tab.
                int dIndex = isTomorrow ? 1 : 0;
                WeatherForecastCondition d = weatherSet.getForecastConditions().get(dIndex);
                temperature = d.getTemperature();
                // An empty condition string is replaced with the "unknown" resource text.
                conditionText = current.getCondition().equals("") ? context.getResources()
                        .getString(R.string.unknown) : current.getCondition();
                // A getIcon value above 32 falls back to icon type 1; a non-numeric value throws
                // NumberFormatException.
                int weatherType = Integer.parseInt(current.getIcon());
                if (weatherType > 32)
                    weatherType = 1;
                remoteViews.setInt(R.id.weather_img, "setBackgroundResource",
                        WeatherIcons.getWeatherIcon(weatherType));
            }

            // A "low~high" value is split and rebuilt from its first two parts. "3~9" stays "3~9",
            // and any third part is dropped. Without a current condition the temperature stays
            // empty.
            if (temperature.contains("~")) {
                String[] temps = temperature.split("~");
                remoteViews.setTextViewText(R.id.current_temperature, temps[0] + "~" + temps[1]);
            } else {
                remoteViews.setTextViewText(R.id.current_temperature, temperature);
            }

            remoteViews.setViewVisibility(R.id.current_temperature, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.condition_temperature, View.VISIBLE);
            remoteViews.setTextViewText(R.id.condition_temperature, conditionText);
            remoteViews.setTextViewText(R.id.city, weatherSet.getCity());
            remoteViews.setViewVisibility(R.id.weather_img, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.current_temperature, View.GONE);
            remoteViews.setViewVisibility(R.id.condition_temperature, View.GONE);
            remoteViews.setTextViewText(R.id.city, "\n        添加城市");
            remoteViews.setViewVisibility(R.id.weather_img, View.GONE);
        }
    }

    /**
     * Finds instances through a class name built from the package name, which names this class
     * only when the package is com.sollerix.coco. Returns whether any instance exists.
     */
    public static boolean refreshAllWidgets(Context context) {
        ComponentName componentName = new ComponentName(context, context.getPackageName()
                + ".widget.ComplexViewWidget4x4");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        final int N = appWidgetIds.length;
        // Each instance goes through updateWidget. Off the legacy path every call updates the
        // whole component, so with N instances the widget is rebuilt N times.
        for (int i = 0; i < N; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        return N > 0;
    }

    /**
     * Colours the four tab labels. The active tab is orange, or grey on theme 2 so that it stands
     * apart from that theme's background. The others are white. It then resets the refresh, setup
     * and add icons.
     */
    private static void bindTabColors(RemoteViews remoteViews, Context context) {
        int[] tabs = { R.id.today, R.id.tomorrow, R.id.seven_day, R.id.month_text };
        for (int i = 0; i < 4; i++) {
            if (tabIndex == i) {
                if (themeStyle == 2)// 如果是第三种主题颜色，选中文字的颜色不能为橙色，值为灰色
                    remoteViews.setTextColor(tabs[i], Color.parseColor("#4a4f53"));
                else
                    remoteViews.setTextColor(tabs[i], Color.parseColor("#f89142"));
            } else {
                remoteViews.setTextColor(tabs[i], Color.parseColor("#ffffff"));
            }
        }

        remoteViews.setImageViewResource(R.id.refresh, R.drawable.widget_refresh);
        remoteViews.setImageViewResource(R.id.right_setup_bt, R.drawable.widget_setup);
        remoteViews.setImageViewResource(R.id.right_add_schedule_bt, R.drawable.widget_add_schedule);

    }

    /**
     * Draws the month grid of 42 cells, six rows of seven. The displayed month is today shifted by
     * the "offset" month count from the "pref" preferences, with the year kept between 1901 and
     * 2048. Each day cell gets its solar number, a lunar or festival label, a schedule mark, a
     * rest or work tag from holidayStates and a highlight for today. Cells before the first day
     * and after the last are blanked. The Calendar passed in is changed by this method.
     */
    @SuppressLint("WorldWriteableFiles")
    private static void renderMonthGrid(RemoteViews remoteViews, Context context,
            Calendar calendar) {

        int[] solarDate = { R.id.solarDate0, R.id.solarDate1, R.id.solarDate2, R.id.solarDate3,
                R.id.solarDate4, R.id.solarDate5, R.id.solarDate6, R.id.solarDate7, R.id.solarDate8,
                R.id.solarDate9, R.id.solarDate10, R.id.solarDate11, R.id.solarDate12,
                R.id.solarDate13, R.id.solarDate14, R.id.solarDate15, R.id.solarDate16,
                R.id.solarDate17, R.id.solarDate18, R.id.solarDate19, R.id.solarDate20,
                R.id.solarDate21, R.id.solarDate22, R.id.solarDate23, R.id.solarDate24,
                R.id.solarDate25, R.id.solarDate26, R.id.solarDate27, R.id.solarDate28,
                R.id.solarDate29, R.id.solarDate30, R.id.solarDate31, R.id.solarDate32,
                R.id.solarDate33, R.id.solarDate34, R.id.solarDate35, R.id.solarDate36,
                R.id.solarDate37, R.id.solarDate38, R.id.solarDate39, R.id.solarDate40,
                R.id.solarDate41 };

        int[] lunarDate = { R.id.lunarDate0, R.id.lunarDate1, R.id.lunarDate2, R.id.lunarDate3,
                R.id.lunarDate4, R.id.lunarDate5, R.id.lunarDate6, R.id.lunarDate7, R.id.lunarDate8,
                R.id.lunarDate9, R.id.lunarDate10, R.id.lunarDate11, R.id.lunarDate12,
                R.id.lunarDate13, R.id.lunarDate14, R.id.lunarDate15, R.id.lunarDate16,
                R.id.lunarDate17, R.id.lunarDate18, R.id.lunarDate19, R.id.lunarDate20,
                R.id.lunarDate21, R.id.lunarDate22, R.id.lunarDate23, R.id.lunarDate24,
                R.id.lunarDate25, R.id.lunarDate26, R.id.lunarDate27, R.id.lunarDate28,
                R.id.lunarDate29, R.id.lunarDate30, R.id.lunarDate31, R.id.lunarDate32,
                R.id.lunarDate33, R.id.lunarDate34, R.id.lunarDate35, R.id.lunarDate36,
                R.id.lunarDate37, R.id.lunarDate38, R.id.lunarDate39, R.id.lunarDate40,
                R.id.lunarDate41 };

        int[] scheduleFlag = { R.id.scheduleFlag0, R.id.scheduleFlag1, R.id.scheduleFlag2,
                R.id.scheduleFlag3, R.id.scheduleFlag4, R.id.scheduleFlag5, R.id.scheduleFlag6,
                R.id.scheduleFlag7, R.id.scheduleFlag8, R.id.scheduleFlag9, R.id.scheduleFlag10,
                R.id.scheduleFlag11, R.id.scheduleFlag12, R.id.scheduleFlag13, R.id.scheduleFlag14,
                R.id.scheduleFlag15, R.id.scheduleFlag16, R.id.scheduleFlag17, R.id.scheduleFlag18,
                R.id.scheduleFlag19, R.id.scheduleFlag20, R.id.scheduleFlag21, R.id.scheduleFlag22,
                R.id.scheduleFlag23, R.id.scheduleFlag24, R.id.scheduleFlag25, R.id.scheduleFlag26,
                R.id.scheduleFlag27, R.id.scheduleFlag28, R.id.scheduleFlag29, R.id.scheduleFlag30,
                R.id.scheduleFlag31, R.id.scheduleFlag32, R.id.scheduleFlag33, R.id.scheduleFlag34,
                R.id.scheduleFlag35, R.id.scheduleFlag36, R.id.scheduleFlag37, R.id.scheduleFlag38,
                R.id.scheduleFlag39, R.id.scheduleFlag40, R.id.scheduleFlag41 };

        int[] todayBg = { R.id.todayBg0, R.id.todayBg1, R.id.todayBg2, R.id.todayBg3, R.id.todayBg4,
                R.id.todayBg5, R.id.todayBg6, R.id.todayBg7, R.id.todayBg8, R.id.todayBg9,
                R.id.todayBg10, R.id.todayBg11, R.id.todayBg12, R.id.todayBg13, R.id.todayBg14,
                R.id.todayBg15, R.id.todayBg16, R.id.todayBg17, R.id.todayBg18, R.id.todayBg19,
                R.id.todayBg20, R.id.todayBg21, R.id.todayBg22, R.id.todayBg23, R.id.todayBg24,
                R.id.todayBg25, R.id.todayBg26, R.id.todayBg27, R.id.todayBg28, R.id.todayBg29,
                R.id.todayBg30, R.id.todayBg31, R.id.todayBg32, R.id.todayBg33, R.id.todayBg34,
                R.id.todayBg35, R.id.todayBg36, R.id.todayBg37, R.id.todayBg38, R.id.todayBg39,
                R.id.todayBg40, R.id.todayBg41 };

        int[] holiday = { R.id.holiday0, R.id.holiday1, R.id.holiday2, R.id.holiday3,
                R.id.holiday4, R.id.holiday5, R.id.holiday6, R.id.holiday7, R.id.holiday8,
                R.id.holiday9, R.id.holiday10, R.id.holiday11, R.id.holiday12, R.id.holiday13,
                R.id.holiday14, R.id.holiday15, R.id.holiday16, R.id.holiday17, R.id.holiday18,
                R.id.holiday19, R.id.holiday20, R.id.holiday21, R.id.holiday22, R.id.holiday23,
                R.id.holiday24, R.id.holiday25, R.id.holiday26, R.id.holiday27, R.id.holiday28,
                R.id.holiday29, R.id.holiday30, R.id.holiday31, R.id.holiday32, R.id.holiday33,
                R.id.holiday34, R.id.holiday35, R.id.holiday36, R.id.holiday37, R.id.holiday38,
                R.id.holiday39, R.id.holiday40, R.id.holiday41 };

        int[] week = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven };

        int curDateIndex = 0;

        // 获取app偏移的月数
        SharedPreferences settings = context.getSharedPreferences("pref",
                Context.MODE_WORLD_WRITEABLE);
        int offset = settings.getInt("offset", 0);
        calendar.add(Calendar.MONTH, offset);
        // A year beyond 2048 is pinned to its last day of December, and one before 1901 to January
        // 1st of 1901.
        if (calendar.get(Calendar.YEAR) > 2048) {
            calendar.set(2048, 11, 31);
        } else if (calendar.get(Calendar.YEAR) < 1901) {
            calendar.set(1901, 0, 1);
        }
        // Recomputed after the offset is applied, so holidayStates matches the month actually
        // drawn.
        computeHolidays(calendar);

        // 日期的集合
        boolean[] marks = null;

        ScheduleDao dao = new ScheduleDao(context);
        Calendar365 primaryCalendar = dao.getPrimaryCalendar();

        // Without a primary calendar marks stays null. Every later read of marks sits behind the
        // same primaryCalendar check.
        if (primaryCalendar != null) {
            // 日历
            marks = new DayMarkLoader(context).loadMarks(calendar, context);
        }

        // 该月的第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Mapping Sunday to 8 makes wday - 2
        // the number of blank cells before day 1 in a Monday-first week. A month starting on
        // Wednesday (4) gets 2 blanks, and one starting on Sunday gets 6.
        int wday = calendar.get(Calendar.DAY_OF_WEEK);
        if (wday == 1)
            wday = 8;
        // 判断星期起始
        SharedPreferences days = context.getSharedPreferences("first_day", Context.MODE_WORLD_WRITEABLE);
        int first_day = days.getInt("first_day", 0);

        // A stored first_day of 1 means Sunday-first, which adds one more leading blank. Wednesday
        // then gets 3 blanks and Sunday gets 7, a whole empty first row that is hidden at the end.
        if (first_day == 1) {
            wday++;
            remoteViews.setTextViewText(R.id.one, "日");
            remoteViews.setTextViewText(R.id.two, "一");
            remoteViews.setTextViewText(R.id.three, "二");
            remoteViews.setTextViewText(R.id.four, "三");
            remoteViews.setTextViewText(R.id.five, "四");
            remoteViews.setTextViewText(R.id.six, "五");
            remoteViews.setTextViewText(R.id.seven, "六");
        } else {
            remoteViews.setTextViewText(R.id.one, "一");
            remoteViews.setTextViewText(R.id.two, "二");
            remoteViews.setTextViewText(R.id.three, "三");
            remoteViews.setTextViewText(R.id.four, "四");
            remoteViews.setTextViewText(R.id.five, "五");
            remoteViews.setTextViewText(R.id.six, "六");
            remoteViews.setTextViewText(R.id.seven, "日");
        }

        // Theme 2 draws the weekday header in grey, and the other themes draw it in white.
        if (themeStyle == 2) {// 第三种主题颜色
            for (int i = 0; i < 7; i++) {

                remoteViews.setTextColor(week[i], Color.parseColor("#c3c9ce"));

            }
        } else {
            for (int i = 0; i < 7; i++) {

                remoteViews.setTextColor(week[i], Color.parseColor("#ffffff"));

            }
        }

        // Clears every part of the leading blank cells so nothing from an earlier month shows
        // through.
        for (int i = 0; i < wday - 2; i++) {
            remoteViews.setTextViewText(solarDate[curDateIndex], "");
            remoteViews.setTextViewText(lunarDate[curDateIndex], "");
            remoteViews.setImageViewResource(scheduleFlag[curDateIndex], android.R.color.transparent);
            remoteViews.setTextViewText(holiday[curDateIndex], "");
            remoteViews.setInt(todayBg[curDateIndex], "setBackgroundResource", android.R.color.transparent);
            curDateIndex++;
        }

        // 获取日历中日期
        LunarCalendar lunarCalendar = new LunarCalendar(context);
        int daysOfCurrentMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 获取该月最后一天的农历
        calendar.add(Calendar.DATE, daysOfCurrentMonth - 1);
        LunarDate lastDay = new LunarDate(calendar);
        calendar.add(Calendar.DATE, 1 - daysOfCurrentMonth);
        int minusDay = lastDay.getDay();
        // 获取第一天农历
        LunarDate firstDay = new LunarDate(calendar);
        int lastMinus = firstDay.getDay();

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int k = 0;

        Calendar today = Calendar.getInstance();

        for (int i = 1; i <= daysOfCurrentMonth; i++) {
            // weekDay wraps from 8 back to 1 so that it stays in DAY_OF_WEEK range.
            if (weekDay == 8)
                weekDay = 1;

            if (primaryCalendar != null) {
                // marks is indexed by day of month starting at 1. On theme 2 a marked day other
                // than today gets the black mark, and every other marked day gets the normal mark.
                if (marks[i]) {
                    if (themeStyle == 2) {
                        if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                                && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                                && (i == today.get(Calendar.DATE))) {
                            remoteViews.setImageViewResource(scheduleFlag[curDateIndex],
                                    R.drawable.widget_mark);
                        } else {
                            remoteViews.setImageViewResource(scheduleFlag[curDateIndex],
                                    R.drawable.widget_black_mark);
                        }
                    } else
                        remoteViews.setImageViewResource(scheduleFlag[curDateIndex],
                                R.drawable.widget_mark);
                } else {
                    remoteViews.setImageViewResource(scheduleFlag[curDateIndex],
                            android.R.color.transparent);
                }
            }

            if (holidayStates != null) {

                // State 1 shows "休" in orange and state 2 shows "班" in blue. Any other state
                // clears the tag.
                if (holidayStates[i] == 1) {
                    remoteViews.setTextViewText(holiday[curDateIndex], "休");
                    remoteViews.setTextColor(holiday[curDateIndex], Color.parseColor("#f89142"));
                } else if (holidayStates[i] == 2) {
                    remoteViews.setTextViewText(holiday[curDateIndex], "班");
                    remoteViews.setTextColor(holiday[curDateIndex], Color.parseColor("#3aaeec"));
                } else {
                    remoteViews.setTextViewText(holiday[curDateIndex], "");
                }
            }

            // The real current date gets a theme-coloured background with white text. Other days
            // get a transparent background, dark and light grey text on theme 2, and white
            // otherwise.
            if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                    && (i == today.get(Calendar.DATE))) {
                if (themeStyle == 2) {// 第三种主题颜色
                    remoteViews.setInt(todayBg[curDateIndex], "setBackgroundResource",
                            R.drawable.widget_4x3_today_blue_bg);
                } else {
                    remoteViews.setInt(todayBg[curDateIndex], "setBackgroundResource",
                            R.drawable.widget_4x3_today_bg);
                }

                remoteViews.setTextColor(solarDate[curDateIndex], Color.parseColor("#ffffff"));
                remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#ffffff"));

            } else {
                remoteViews.setInt(todayBg[curDateIndex], "setBackgroundResource",
                        android.R.color.transparent);
                if (themeStyle == 2) {
                    remoteViews.setTextColor(solarDate[curDateIndex], Color.parseColor("#4a4f53"));
                    remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#b4b4b4"));
                } else {
                    remoteViews.setTextColor(solarDate[curDateIndex], Color.parseColor("#ffffff"));
                    remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#ffffff"));
                }
            }

            remoteViews.setTextViewText(solarDate[curDateIndex], "" + i);

            // A day label longer than one character from getDayLabel is what the cell ends up
            // with. A shorter label falls back to the lunar day name for lastMinus + k, or to the
            // LunarDate text on lunar day 1.
            String day = lunarCalendar.getDayLabel(year, month + 1, i);

            if (day.length() > 1) {
                if (((lastMinus + k) == 1)) {
                    calendar.set(year, month, i);
                    LunarDate ld = new LunarDate(calendar);
                    String dname = ld.toString();
                    remoteViews.setTextViewText(lunarDate[curDateIndex], dname);
                }
                day = lunarCalendar.getDayLabel(year, month + 1, i);
                remoteViews.setTextViewText(lunarDate[curDateIndex], day);
                if (themeStyle == 2) {
                    if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                            && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                            && (i == today.get(Calendar.DATE))) {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#ffffff"));
                    } else {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#c3c9ce"));
                    }
                } else {
                    remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#" + "ffffff"));
                }

            } else {
                remoteViews.setTextViewText(lunarDate[curDateIndex],
                        LunarDate.getLunarDayName(lastMinus + k));
                if ((lastMinus + k) == 1) {
                    calendar.set(year, month, i);
                    LunarDate ld = new LunarDate(calendar);
                    String dname = ld.toString();
                    remoteViews.setTextViewText(lunarDate[curDateIndex], dname);
                }
            }
            // Resets the Calendar to day i, because the branches above may have moved it. A
            // special day label then takes priority over a lunar festival, and either one replaces
            // the lunar text already set.
            calendar.set(year, month, i);
            LunarDate date1 = new LunarDate(calendar);
            HolidayManager holidayManager = new HolidayManager();
            String lunarDateLabel = holidayManager.getLunarFestival(date1);
            String lunarDate1 = holidayManager.getSpecialDayLabel(calendar);
            if (!lunarDate1.equals("")) {
                remoteViews.setTextViewText(lunarDate[curDateIndex], lunarDate1);
                if (themeStyle == 2) {
                    if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                            && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                            && (i == today.get(Calendar.DATE))) {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#ffffff"));
                    } else {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#c3c9ce"));
                    }
                } else {
                    remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#" + "ffffff"));
                }
            } else if (!lunarDateLabel.equals("")) {
                remoteViews.setTextViewText(lunarDate[curDateIndex], lunarDateLabel);
                if (themeStyle == 2) {
                    if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                            && (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                            && (i == today.get(Calendar.DATE))) {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#ffffff"));
                    } else {
                        remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#c3c9ce"));
                    }
                } else {
                    remoteViews.setTextColor(lunarDate[curDateIndex], Color.parseColor("#" + "ffffff"));
                }
            }
            // lastMinus + k is the lunar day for cell i. When k reaches daysOfCurrentMonth -
            // minusDay, it is set so that the next cell reads lunar day 1. For a 31-day month
            // ending on lunar day 12, the reset happens after day 19, so day 20 shows 1 and day 31
            // shows 12.
            k++;
            if (k == daysOfCurrentMonth - minusDay) {
                k = 1 - lastMinus;
            }
            // While the first day's lunar number exceeds the last day's by more than 10, lastMinus
            // is read again from the next date's lunar day after each cell. k returns to 0 and
            // minusDay grows by one, so the next cell shows that lunar day directly.
            if (lastMinus - 10 > minusDay) {
                calendar.set(year, month, i);
                calendar.add(Calendar.DATE, 1);
                LunarDate ld = new LunarDate(calendar);
                lastMinus = ld.getDay();
                k = 0;
                minusDay++;
            }
            weekDay++;
            curDateIndex++;
        }

        // Blanks every cell after the last day up to cell 41.
        for (int i = curDateIndex; i < 42; i++) {
            remoteViews.setTextViewText(solarDate[i], "");
            remoteViews.setTextViewText(lunarDate[i], "");
            remoteViews.setImageViewResource(scheduleFlag[i], android.R.color.transparent);
            remoteViews.setTextViewText(holiday[i], "");
            remoteViews.setInt(todayBg[i], "setBackgroundResource", android.R.color.transparent);
        }

        // 隐藏第一行和最后一行
        if (wday - 2 >= 7)
            remoteViews.setViewVisibility(R.id.start_row_layout, View.GONE);
        else
            remoteViews.setViewVisibility(R.id.start_row_layout, View.VISIBLE);
        // Cells 35 to 41 form the sixth row, so fewer than 36 used cells leave it empty and it is
        // hidden. A 31-day month with 2 leading blanks ends at 33 and hides the row. With 6
        // leading blanks it ends at 37 and shows it.
        if (curDateIndex < 36)
            remoteViews.setViewVisibility(R.id.end_row_layout, View.GONE);
        else
            remoteViews.setViewVisibility(R.id.end_row_layout, View.VISIBLE);
    }

    /**
     * Fills holidayStates[1..n] with the HolidayManager status of each day in the month of the
     * given Calendar. It works on a clone, so the caller's date is not changed. The array has 52
     * slots, which leaves room beyond any month's length.
     */
    private static void computeHolidays(Calendar calendar) {
        holidayStates = new int[52];
        HolidayManager holidayManager = new HolidayManager();
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 1; i <= day.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            holidayStates[i] = holidayManager.getHolidayStatusForCalendar(day);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Replaced by the split result in renderScheduleList, holding the ids of the rows on the
     * current page.
     */
    private static String[] scheduleId = new String[5];// 保存当前列表id
    /**
     * Cleared and rebuilt by renderScheduleList on each legacy render, as comma-terminated
     * calendar ids.
     */
    private static String scheduleIds = "";// 保存当前row的id
    static Handler handler = new ComplexViewRefreshHandler();
    /**
     * Used only to order the today tab's birthdays in loadItemsForDay.
     */
    static Comparator<Birthday> birthdayComparator = new BirthdayComparator();
    /**
     * Written by computeHolidays and read by renderMonthGrid, indexed by day of month.
     */
    static int[] holidayStates = null;


    /**
     * Runs when the last instance is removed. It sets WidgetReceiver to enabled and clears all
     * "complexViewWidget4x4" preferences, so tab, calendars, theme and page return to their
     * defaults for the next widget placed.
     */
    @Override
    public void onDisabled(Context context) {
        ComponentName componentName = new ComponentName("com.sollerix.coco",
                "com.sollerix.coco.receiver.WidgetReceiver");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        SharedPreferences preferences = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Runs when the first instance is placed and sets WidgetReceiver to enabled without stopping
     * the app.
     */
    @Override
    public void onEnabled(Context context) {
        ComponentName componentName = new ComponentName("com.sollerix.coco",
                "com.sollerix.coco.receiver.WidgetReceiver");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Handles every broadcast this provider receives. On the legacy path it first updates the
     * stored page. It then records the tab, refresh and filter choice in static fields and
     * preferences, and rebuilds all instances through refreshAllWidgets. super.onReceive then
     * dispatches the platform's own widget actions, so an update broadcast also reaches onUpdate
     * and rebuilds once more.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        widgetContext = context;
        SharedPreferences calendarSettings = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        if (isLegacyApi || hasDianxinosLauncher(context)) {
            // The page is kept in preferences so paging survives between broadcasts. Any action
            // other than the two arrows returns it to 0, so changing tab or filter starts from the
            // first page.
            pageIndex = calendarSettings.getInt("pageoffset", 0);
            if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.UPDATE_WIDGET_DOWN_DAY")) {// 日程页数加
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    runBackground = false;
                }
            } else if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.UPDATE_WIDGET_UP_DAY")) { // 日程页数减
                if (pageIndex > 0) {
                    pageIndex--;
                    runBackground = false;
                }
            } else { // init
                pageIndex = 0;
                runBackground = true;
            }
            calendarSettings.edit().putInt("pageoffset", pageIndex).commit();
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();

            calendarSettings.edit().putBoolean("isTabMonth", false).commit();
        }
        // runBackground is set back to true here, and every branch below writes that value, so the
        // false set for a page tap is replaced in preferences before the rebuild reads it.
        runBackground = true;

        // Each tab action sets both the static tabIndex and the stored "tab". populateViews reads
        // the stored value, so the write to preferences is what changes the tab.
        if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.TODYA")) {// 今天按钮
            tabIndex = 0;
            calendarSettings.edit().putInt("tab", 0).commit();
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();
            calendarSettings.edit().putBoolean("isTabMonth", false).commit();
        } else if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.TOMORROW")) {// 明天按钮
            tabIndex = 1;
            calendarSettings.edit().putInt("tab", 1).commit();
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();
            calendarSettings.edit().putBoolean("isTabMonth", false).commit();
        } else if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.WEEK")) { // 一周按钮
            tabIndex = 2;
            calendarSettings.edit().putInt("tab", 2).commit();
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();
            calendarSettings.edit().putBoolean("isTabMonth", false).commit();
        } else if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.MONTH")) { // 月份按钮
            isMonthTab = true;
            tabIndex = 3;
            calendarSettings.edit().putInt("tab", 3).commit();
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();
            calendarSettings.edit().putBoolean("isTabMonth", isMonthTab).commit();
        } else {
            calendarSettings.edit().putBoolean("runBackground", runBackground).commit();
        }
        // Any action other than refresh clears isRefreshing, so only a refresh tap shows the
        // animation.
        if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.refresh")) {
            isRefreshing = true;
            // Reports the refresh tap as an analytics event through MobclickAgent.
            MobclickAgent.onEvent(context, "610_Widget", "widget4x4点击刷新");
        } else {
            isRefreshing = false;
        }

        // The filter survives only in the static field and is not stored in preferences.
        if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.completed")) {
            isCompletedTab = true;
            MobclickAgent.onEvent(context, "621_Widget", "widget4x4点击完成");

        }

        if (intent.getAction().equals("com.sollerix.coco.widget.ComplexViewWidget4x4.unCompleted")) {
            isCompletedTab = false;
            MobclickAgent.onEvent(context, "621_Widget", "widget4x4点击未完成");
        }
        // Every broadcast, including tab taps, page taps and the platform's own actions, leads to
        // a full rebuild of all instances.
        refreshAllWidgets(context);
        super.onReceive(context, intent);
    }

    /**
     * Builds one set of views from the first id and applies it to all ids. Off the legacy path it
     * updates the whole component and reloads only the first id's collection.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        widgetContext = context;
        if (isLegacyApi || hasDianxinosLauncher(context)) {
            appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context, appWidgetIds[0]));
            super.onUpdate(context, appWidgetManager, appWidgetIds);
        } else {
            widgetComponent = new ComponentName(context,
                    ComplexViewWidget4x4.class);
            RemoteViews remoteViews = buildRemoteViews(context, appWidgetIds[0]);
            appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
            final AppWidgetManager gm = AppWidgetManager.getInstance(context);
            gm.notifyAppWidgetViewDataChanged(appWidgetIds[0], R.id.schedule_list);
        }
    }

    /**
     * Scans every installed package, including uninstalled packages that still have data, for one
     * exact package name. It runs on each build and each broadcast.
     */
    private static boolean hasDianxinosLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pkg = packages.get(i);
            if (pkg.packageName != null) {
                if (pkg.packageName.equals("com.dianxinos.dxhome"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Replaces a missing or empty row id with "-1" so that Long.valueOf in buildRemoteViews gets a
     * number. Ids that are already set are left as they are.
     */
    private static void fillDefaultScheduleIds(Context context) {
        if ((firstScheduleId == null) || firstScheduleId.equals("")) {
            firstScheduleId = -1 + "";
        }
        if ((secondScheduleId == null) || secondScheduleId.equals("")) {
            secondScheduleId = -1 + "";
        }
        if ((thirdScheduleId == null) || thirdScheduleId.equals("")) {
            thirdScheduleId = -1 + "";
        }
        if ((fourthScheduleId == null) || fourthScheduleId.equals("")) {
            fourthScheduleId = -1 + "";
        }
        if ((fifthScheduleId == null) || fifthScheduleId.equals("")) {
            fifthScheduleId = -1 + "";
        }
    }

    /**
     * Redraws every placed widget of this kind; WidgetReceiver calls it on data and time changes.
     */
    public static void refresh(Context context) {
        refreshAllWidgets(context);
    }
}
