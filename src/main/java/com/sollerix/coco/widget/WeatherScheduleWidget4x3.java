/*
 * Renders a 4x3 home-screen widget with today's date, weekday and lunar or festival text, the
 * saved weather, and seven days of notes, birthdays and calendar entries. The entries are filtered
 * to open or completed items, with a count for each. Every broadcast enters onReceive, which
 * updates the static paging, refresh and filter state; then refreshAllWidgets, updateWidget and
 * buildRemoteViews redraw, and buildRemoteViews fills the views through bindWidgetContent before
 * wiring the clicks. On old platforms, or when isDianxinHomeInstalled is true, entries fill five
 * fixed rows paged by arrows; otherwise a collection adapter shows them. All state is static and
 * shared by every instance.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.EventComparator;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.model.Birthday;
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
import java.util.Date;
import java.util.List;

public class WeatherScheduleWidget4x3 extends AppWidgetProvider {

    /**
     * Zero-based page shown in the five-row legacy list. onReceive reloads it from the pageoffset
     * preference and moves it by one step, and bindScheduleList clamps it into 0..pageCount-1
     * before drawing.
     */
    private static int pageIndex = 0;
    /**
     * Number of five-row pages. bindScheduleList recomputes it only when there are entries, and
     * onReceive uses it as the upper bound when paging forward.
     */
    private static int pageCount = 1 ;
    /**
     * Entries of the current filter for the legacy list, replaced by the result of
     * loadScheduleItems on every bindScheduleList call.
     */
    private static List<ScheduleEntry> scheduleItems = new ArrayList<ScheduleEntry>();
    /**
     * Overwritten from the selectedPosition preference (default 0) at the start of each
     * bindWidgetContent. Values 0, 1 and 2 pick the background set in bindBackground, and 2 picks
     * the blue empty-state icon.
     */
    private static int themeIndex = 1;//切换主题的指示器
    /**
     * Holds the calendar id of each row on the current legacy page, split out of scheduleIds. It
     * has at most five entries, because a page has five rows.
     */
    private static String []scheduleIdArray = new String[5];//存放日历id的数组
    private static String scheduleIds = "";//一个页面存放的日历id
    /**
     * Computed once when the class loads. A version string that fails to parse gives 0, so it also
     * selects the legacy path.
     */
    public static boolean isLegacyApi = getSdkVersion() < 14;
    /**
     * Last Context seen by buildRemoteViews, onReceive or onUpdate, kept in a static field.
     */
    static Context widgetContext;
    /**
     * Reloaded from the runBackground preference in bindWidgetContent. onReceive stores false
     * after a page turn that moves, so that draw skips bindBackground; any non-arrow action stores
     * true.
     */
    private static boolean runInBackground = true;//是否设置背景
    /**
     * Weather last loaded by bindWeatherInfo. buildRemoteViews checks it after binding content to
     * choose where a tap on the weather area leads.
     */
    private static WeatherSet weatherSet = null;
    /**
     * Set only on the collection path, where one push through this name updates every instance of
     * this provider.
     */
    private static ComponentName widgetComponent;
    //根据上面的数组选择的日历id
    private static String scheduleId1,scheduleId2,scheduleId3,scheduleId4,scheduleId5;

    /**
     * Set by onReceive for the refresh action just before redrawing. bindWidgetContent clears it
     * as it starts the refresh task, so the spinner layout is shown for a single draw.
     */
    static boolean refreshRequested = false;
    /**
     * Kept only in memory, so it starts false whenever the process starts. It also decides which
     * tab label is highlighted and which background bindBackground uses.
     */
    private static boolean completedFilter = false; // 根据用户点击判断的是否显示已完成的日程

    /**
     * Open and completed tallies across all seven days. Each loadScheduleItems call resets and
     * refills them, whichever subset it returns, and bindWidgetContent shows them in the tab
     * labels.
     */
    private static int unCompletedCount = 0;
    private static int completedCount = 0;

    static Handler updateHandler = new WeatherScheduleRefreshHandler();

    /**
     * Reads the API level from the string field Build.VERSION.SDK and returns 0 when it is not a
     * number.
     */
    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * Builds one RemoteViews for the widget: it picks a layout, fills it through
     * bindWidgetContent, then wires every click target. Each updateAppWidget call below pushes the
     * same object to all instances of this provider, so the last push carries every binding.
     * bindWidgetContent must run first, because it refreshes weatherSet and, on the legacy path,
     * sets the scheduleId fields that the row intents read.
     */
    private static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        widgetContext = context;
        RemoteViews remoteViews;

        // The plain layout holds five fixed rows, and the big one holds the schedule_list
        // collection used by bindRemoteAdapter. The same condition picks the list binder in
        // bindWidgetContent, so the two checks must stay matched.
        if (isLegacyApi || isDianxinHomeInstalled(context))
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_weather_schedule_layout);
        else remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_weather_schedule_layout_big);

        bindWidgetContent(remoteViews, context, appWidgetId);

        Intent setupIntent = new Intent();
        setupIntent.setComponent(new ComponentName("com.sollerix.coco",
                "com.sollerix.coco.WidgetSetup"));
        // A new action on every build makes this intent differ from the previous one.
        // PendingIntent.getActivity with flags 0 therefore creates a new PendingIntent instead of
        // returning the old one with its old extras.
        setupIntent.setAction(String.valueOf(System.currentTimeMillis()));
        setupIntent.putExtra("scheduleWidget4x3_setup", true);
        setupIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent setupPendingIntent = PendingIntent.getActivity(context, 0,
                setupIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.right_setup_bt, setupPendingIntent);

        // The five broadcast intents below share request code 0 but carry different actions, so
        // each gets its own PendingIntent. onReceive branches on these exact action strings, so
        // they must stay identical in both places.
        Intent leftIntent = new Intent();
        leftIntent.setComponent(new ComponentName(context,
                WeatherScheduleWidget4x3.class));
        leftIntent
                .setAction("com.sollerix.coco.widget.WeatherScheduleWidget4x3.UPDATE_WIDGET_UP_DAY");

        PendingIntent pendingIntentLeft = PendingIntent.getBroadcast(context, 0,
                leftIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.left_bt, pendingIntentLeft);

        Intent rightIntent = new Intent();
        rightIntent.setComponent(new ComponentName(context,
                WeatherScheduleWidget4x3.class));
        rightIntent
                .setAction("com.sollerix.coco.widget.WeatherScheduleWidget4x3.UPDATE_WIDGET_DOWN_DAY");

        PendingIntent pendingIntentRight = PendingIntent.getBroadcast(context, 0,
                rightIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.right_bt, pendingIntentRight);

        Intent refreshIntent = new Intent();
        refreshIntent.setComponent(new ComponentName(context,
                WeatherScheduleWidget4x3.class));
        refreshIntent
                .setAction("com.sollerix.coco.widget.WeatherScheduleWidget4x3.refresh");

        PendingIntent pendingRefreshIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.refresh_layout,
                pendingRefreshIntent);

        Intent completedIntent = new Intent();
        completedIntent.setComponent(new ComponentName(context, WeatherScheduleWidget4x3.class));
        completedIntent.setAction("com.sollerix.coco.widget.WeatherScheduleWidget4x3.completed");

        PendingIntent pendingCompletedIntent = PendingIntent.getBroadcast(context, 0,
                completedIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.completed_bt,
                pendingCompletedIntent);

        Intent unCompletedIntent = new Intent();
        unCompletedIntent.setComponent(new ComponentName(context, WeatherScheduleWidget4x3.class));
        unCompletedIntent.setAction("com.sollerix.coco.widget.WeatherScheduleWidget4x3.unCompleted");

        PendingIntent pendingUnCompletedIntent = PendingIntent.getBroadcast(context, 0,
                unCompletedIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.uncompleted_bt,
                pendingUnCompletedIntent);

        // Long.valueOf throws NumberFormatException on a null or empty string. The five ids are
        // therefore defaulted to -1 before the row intents read them.
        fillDefaultCalendarIds(context);
        //绑定第1条schedule_intent
        ComponentName c1 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w1 = AppWidgetManager.getInstance(context);
        // Each row intent carries the calendar id of the entry shown in that row. The distinct
        // actions widget.schedule_1 to widget.schedule_5 keep the five PendingIntents apart; with
        // one shared action, FLAG_UPDATE_CURRENT would leave a single PendingIntent holding only
        // the last row's extra.
        Intent intent1 = new Intent(context, MainTab.class);
        intent1.putExtra("widgetcalid", Long.valueOf(scheduleId1));
        intent1.putExtra("scheduleWidget4x3_schedule", true);
        intent1.setAction("widget.schedule_1");
        PendingIntent pendingIntent1 = PendingIntent.getActivity(
                context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_1, pendingIntent1);
        w1.updateAppWidget(c1, remoteViews);
        //绑定第2条schedule_intent
        ComponentName c2 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w2 = AppWidgetManager.getInstance(context);
        Intent intent2 = new Intent(context, MainTab.class);
        intent2.putExtra("widgetcalid", Long.valueOf(scheduleId2));
        intent2.putExtra("scheduleWidget4x3_schedule", true);
        intent2.setAction("widget.schedule_2");
        PendingIntent pendingIntent2 = PendingIntent.getActivity(
                context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_2, pendingIntent2);
        w2.updateAppWidget(c2, remoteViews);
        //绑定第3条schedule_intent
        ComponentName c3 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w3 = AppWidgetManager.getInstance(context);
        Intent intent3 = new Intent(context, MainTab.class);
        intent3.putExtra("widgetcalid",  Long.valueOf(scheduleId3));
        intent3.putExtra("scheduleWidget4x3_schedule", true);
        intent3.setAction("widget.schedule_3");
        PendingIntent pendingIntent3 = PendingIntent.getActivity(
                context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_3, pendingIntent3);
        w3.updateAppWidget(c3, remoteViews);
        //绑定第4条schedule_intent
        ComponentName c4 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w4 = AppWidgetManager.getInstance(context);
        Intent intent4 = new Intent(context, MainTab.class);
        intent4.putExtra("widgetcalid", Long.valueOf(scheduleId4));
        intent4.putExtra("scheduleWidget4x3_schedule", true);
        intent4.setAction("widget.schedule_4");
        PendingIntent pendingIntent4 = PendingIntent.getActivity(
                context, 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_4, pendingIntent4);
        w4.updateAppWidget(c4, remoteViews);
        //绑定第5条schedule_intent
        ComponentName c5 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w5 = AppWidgetManager.getInstance(context);
        Intent intent5 = new Intent(context, MainTab.class);
        intent5.putExtra("widgetcalid", Long.valueOf(scheduleId5));
        intent5.putExtra("scheduleWidget4x3_schedule", true);
        intent5.setAction("widget.schedule_5");
        PendingIntent pendingIntent5 = PendingIntent.getActivity(
                context, 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.schedule_5, pendingIntent5);
        w5.updateAppWidget(c5, remoteViews);

        //绑定添加日程intent
        ComponentName c6 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w6 = AppWidgetManager.getInstance(context);
        Intent addIntent = new Intent(context, AllEdit.class);
        // The start time is captured when the widget is drawn, so the add screen opens at the
        // moment of the last redraw, not the moment of the tap.
        addIntent.putExtra("starttime", Calendar.getInstance().getTimeInMillis());
        addIntent.putExtra("type", "schedule");
        addIntent.putExtra("scheduleWidget4x3_add_schedule", true);
        addIntent.setAction("widget.add.schedule");
        PendingIntent DayIntent = PendingIntent.getActivity(
                context, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.right_add_schedule_bt, DayIntent);
        w6.updateAppWidget(c6, remoteViews);

        //绑定天气info
        ComponentName c7 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w7 = AppWidgetManager.getInstance(context);
        Intent weatherIntent;
        // No primary calendar leads to Login. Otherwise loaded weather opens MainTab on tab 2, and
        // missing weather opens WeatherAddCity. weatherSet was just refreshed by bindWeatherInfo,
        // unless this draw took the refresh branch, which keeps the previous value.
        if (new ScheduleDao(context).getPrimaryCalendar() == null)
            weatherIntent = new Intent(context, Login.class);
        else if (weatherSet != null) {
            weatherIntent = new Intent(context, MainTab.class);
            weatherIntent.putExtra("widget_faxian", true);
            weatherIntent.putExtra("tab_position", 2);
        } else {
            weatherIntent = new Intent(context, WeatherAddCity.class);
            weatherIntent.putExtra("main", true);
        }
        weatherIntent.putExtra("scheduleWidget4x3_weather", true);
        weatherIntent.setAction("widget.weather");
        PendingIntent pendingIntent7 = PendingIntent.getActivity(
                context, 0, weatherIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.weather_layout, pendingIntent7);
        w7.updateAppWidget(c7, remoteViews);

        //绑定日期信息
        ComponentName c8 = new ComponentName(context, WeatherScheduleWidget4x3.class);
        AppWidgetManager w8 = AppWidgetManager.getInstance(context);
        Intent dateIntent = new Intent(context, MainTab.class);
        dateIntent.putExtra("scheduleWidget4x3_date", true);
        dateIntent.setAction("widget.login");
        dateIntent.putExtra("tab_position", 0);
        // The launcher category and NEW_TASK with RESET_TASK_IF_NEEDED make this tap behave like
        // opening the app from the home screen, on tab 0.
        dateIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, dateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.time_information_layout, pendingIntent);
        w8.updateAppWidget(c8, remoteViews);
        return remoteViews;
    }

    /**
     * Builds the festival line. A special-day label wins over a lunar festival, then the lunar
     * calendar text is appended; each part is preceded by a space, and substring(1) strips the
     * leading one. For example, label A and lunar text B give " A B" and then "A B". When all
     * three are empty, the plain lunar day text is returned. Both HolidayManager results must be
     * non-null, since equals is called on them.
     */
    private static String buildFestivalText(Context context, Calendar calendar, LunarDate lunarDate) {
        String s = "";
        HolidayManager manager = new HolidayManager();
        String lunarDay = manager.getLunarFestival(lunarDate);
        String dayString = manager.getSpecialDayLabel(calendar);
        if (!dayString.equals(""))
            s += " " + dayString;
        else if (!lunarDay.equals(""))
            s += " " + lunarDay;
        LunarCalendar lunarCalendar = new LunarCalendar(context);
        String lunarDays = lunarCalendar.getLunarDateText(calendar.getTime());
        if (!lunarDays.equals(""))
            s += " " + lunarDays;
        String x = "";
        if (s.length() > 0)
            x = s.substring(1);
        else
            x = lunarDate.getLunarDayText();
        return x;
    }
    /**
     * Produces the row text for a birthday. It passes getStatus, getOffset and getOrder to
     * BirthdayUtils as year, month and day, with the lunar flag set when the calendar type is L.
     * On the day itself the age picks the message: above zero includes the age, zero uses the
     * born-today text, and below zero shows only the name. On other days the name is followed by
     * upcoming text built from the next birthday's age and the day count.
     */
    private static String buildBirthdayText(Birthday birthday, Context context) {
        boolean isLunar = birthday.getCalendarType().equalsIgnoreCase("L");
        int year = birthday.getStatus(), month = birthday.getOffset(), day = birthday.getOrder();
        int daysUntil = new DaysUntilCalculator(
                Calendar.getInstance(), birthday).getDaysUntil();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String name = birthday.getNote();

        if (daysUntil == 0) {
            int age = BirthdayUtils.getAge(context, year, month, day, isLunar);
            if (age > 0) {
                spannable.append(String.format(context.getString(
                        R.string.birthday_today_birthday_with_name_and_age),
                        name, age));
            } else if (age == 0) {
                spannable.append(String.format(context.getString(
                        R.string.birthday_today_born_with_name), name));
            } else {
                spannable.append(String.format(context.getString(
                        R.string.birthday_today_birthday_with_name), name));
            }
        } else {
            spannable.append(name);
            int age = BirthdayUtils.getAgeNextBirthday(context, year, month, day, isLunar);
            spannable.append(BirthdayUtils.formatUpcoming(context, age, daysUntil));
        }
        return spannable.toString();
    }

    /**
     * Turns a year-month-day string into the date label. Entries 0, 1 or 2 days from today give
     * 今天, 明天 or 后天 (today, tomorrow, the day after), later days give MM/dd, and a birthday entry
     * (type 1) always gives 生日. A string without exactly three parts leaves target at the current
     * moment.
     */
    public static final String formatScheduleDate(String scheduleDate, ScheduleEntry item) {
        String[] dates = scheduleDate.split("-");
        Calendar target = Calendar.getInstance();

        if (dates.length == 3) {
            target.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1,
                    Integer.valueOf(dates[2]), 0, 0 ,0);
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Integer division truncates each millisecond count to whole days before subtracting. For
        // example, midnight two days ahead minus today's midnight gives 2. The product 86,400,000
        // fits in an int.
        long diffDays = target.getTime().getTime() / (1000 * 60 * 60 * 24)
                - c.getTime().getTime() / (1000 * 60 * 60 * 24);
        if (diffDays == 0)
            return item.type == 1 ? "生日" : "今天";
        if (diffDays == 1)
            return item.type == 1 ? "生日" : "明天";
        if (diffDays == 2)
            return item.type == 1 ? "生日" : "后天";
        return item.type == 1 ? "生日"
                : DateUtils.padTwoDigits(target.get(Calendar.MONTH) + 1)
                + "/" + DateUtils.padTwoDigits(target.get(Calendar.DATE));
    }

    private static String formatWeekday(Calendar calendar) {
        return DateUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 加载一周的日程
     * @param context 上下文
     * @param curCal  当前时间
     * @return 日程列表
     */
    public static List<ScheduleEntry> loadScheduleItems(Context context, Calendar curCal) {
        // Returns the entries matching completedFilter (done ones when true, open ones when
        // false). completedCount and unCompletedCount are static side results that count every
        // entry seen, shown or not, and the tab labels read them afterwards.
        List<ScheduleEntry> tempScheduleItems = new ArrayList<ScheduleEntry>();
        tempScheduleItems.clear();
        // The cids preference holds the comma-separated source ids. It is read on every call, so a
        // change shows on the next redraw.
        SharedPreferences preferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
        String calendarIds = preferences.getString("cids", null);
        unCompletedCount = 0;
        completedCount = 0;

        // With no sources, an empty list is returned and both counts stay at zero.
        if(calendarIds == null || calendarIds.equals("")) {
            return tempScheduleItems;
        }

 		/*
 		 * 加载一周日程
 		 */
        String[] ids = calendarIds.split(",");
        for(int k = 0; k < ids.length; k++) {
            // 使用笔记的日历
            if(!ids[k].equals(String.valueOf(WeatherScheduleConfigure.todoCalendarId)))
                continue;
            Calendar calendar = Calendar.getInstance();
            NoteDao noteDao = new NoteDao(context);
            List<Note> noteItems = noteDao.getUnfinishedNotes();
            // The day used for notes is the current moment, not curCal.
            noteItems.addAll(noteDao.getNotesForDay(calendar));
            if(noteItems!= null && noteItems.size()>0) {
                Collections.sort(noteItems, new EventComparator());
                // 将笔记放到前面
                List<ScheduleEntry> noteScheduleItems = new ArrayList<ScheduleEntry>();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                for(Note noteItem : noteItems) {
                    ScheduleEntry scheduleEntry = new ScheduleEntry();
                    scheduleEntry.type = 2;
                    scheduleEntry.scheduleId = noteItem.getNoteId();
                    scheduleEntry.allDay = true;
                    scheduleEntry.startDate = calendar.getTime();
                    scheduleEntry.readOnly = false;
                    scheduleEntry.flagged = false;
                    // 生成deadline text
                    scheduleEntry.content = DeadlineTextUtil.buildDeadlineText(context, noteItem, 13.33f, (int)(displayMetrics.widthPixels - 150 * displayMetrics.density));
                    scheduleEntry.originalStart = null;

                    // State 0 means open. A note enters the list only when its state matches the
                    // filter, but it is counted either way.
                    if (noteItem.getState() == 0 && !completedFilter) {
                        scheduleEntry.done = false;
                        noteScheduleItems.add(scheduleEntry);
                    } else if (noteItem.getState() != 0 && completedFilter) {
                        scheduleEntry.done = true;
                        noteScheduleItems.add(scheduleEntry);
                    }

                    if (noteItem.getState() == 0)
                        unCompletedCount ++;
                    else
                        completedCount ++;
                }

                if(noteScheduleItems != null && noteScheduleItems.size()>0) {
                    // Notes go in at index 0, ahead of everything added later. The sort at the end
                    // of each day's pass below still sets the final order through
                    // ScheduleEntryComparator.
                    tempScheduleItems.addAll(0, noteScheduleItems);
                }
            }
            break;
        }

        // Seven passes cover today and the next six days. curCal is moved forward in place, so the
        // caller's Calendar ends six days later. group records each entry's day offset, 0 to 6.
        for (int index = 0; index < 7; index++) {
            if(index != 0)
                curCal.add(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < ids.length; i++) {
                /*
                 * 使用的是生日作为日历
                 */
                if (ids[i].equals(String.valueOf(-1L))) {
                    List<Birthday> alarmBirthdayItems = AlarmScheduler
                            .getInstance(context).getAlarmsOn(curCal);
                    if (alarmBirthdayItems != null && alarmBirthdayItems.size() > 0) {
                        for (int j = 0, len = alarmBirthdayItems.size(); j < len; j++) {
                            Birthday birthday = alarmBirthdayItems.get(j);
                            String s = buildBirthdayText(birthday, context);

                            ScheduleEntry scheduleEntry = new ScheduleEntry();
                            scheduleEntry.startDate = curCal.getTime();
                            scheduleEntry.type = 1;
                            scheduleEntry.content = s;
                            scheduleEntry.calendarId = -1L;
                            scheduleEntry.allDay = true;
                            scheduleEntry.scheduleId = birthday.getId();
                            scheduleEntry.done = false;
                            scheduleEntry.group = index;
                            scheduleEntry.readOnly = false;
                            scheduleEntry.flagged = false;
                            scheduleEntry.originalStart = null;

                            if(!completedFilter) {
                                tempScheduleItems.add(scheduleEntry);
                            }
                            unCompletedCount ++;
                        }
                    }
                }

                /*
                 * 使用的是日程作为日历
                 */
                if(!ids[i].equals(String.valueOf(-1L)) && !ids[i].equals(String.valueOf(WeatherScheduleConfigure.todoCalendarId))) {
                    ScheduleDao scheduleDao = new ScheduleDao(context);
                    Calendar365 primaryCalendar = scheduleDao.getPrimaryCalendar();
                    // Stays 0 when no primary calendar exists, and that 0 is passed to the query
                    // below.
                    long primaryCalendarId = 0;
                    if (primaryCalendar != null)
                        primaryCalendarId = primaryCalendar.getId();

                    // The own-calendar source merges the primary calendar's entries with the group
                    // schedules for the day. removeDuplicateSchedules then drops repeats between
                    // the two. Only this source fills originalStart, from getStartDate2.
                    if (ids[i].equals(String.valueOf(WeatherScheduleConfigure.scheduleCalendarId))) {
                        List<Schedule> scheduleDaoList = scheduleDao.getSchedulesForDayOfCalendar(curCal.getTime(), primaryCalendarId);
                        ScheduleSync groupScheduleDao = new ScheduleSync(context);
                        scheduleDaoList.addAll(groupScheduleDao.getGroupSchedules(curCal.getTime()));
                        scheduleDaoList = ScheduleAlarmHelper.removeDuplicateSchedules(context, scheduleDaoList);

                        if (scheduleDaoList != null && scheduleDaoList.size() > 0) {
                            for (Schedule schedule : scheduleDaoList) {
                                ScheduleEntry scheduleEntry = new ScheduleEntry();
                                scheduleEntry.startDate = schedule.getStartDate();
                                scheduleEntry.title = schedule.getTitle();
                                scheduleEntry.content = schedule.getTitle();
                                scheduleEntry.calendarId = schedule.getCalendarId();
                                scheduleEntry.allDay = schedule.isAllDay();
                                scheduleEntry.scheduleId = schedule.getScheduleId();
                                scheduleEntry.category = schedule.getFromType();
                                scheduleEntry.group = index;
                                scheduleEntry.eventId = schedule.getEventId();
                                scheduleEntry.done = schedule.isCheckCompleted();
                                scheduleEntry.readOnly = false;
                                scheduleEntry.flagged = false;
                                scheduleEntry.originalStart = schedule.getStartDate2();

                                if(schedule.isCheckCompleted() && completedFilter) {
                                    tempScheduleItems.add(scheduleEntry);
                                } else if(!schedule.isCheckCompleted() && !completedFilter){
                                    tempScheduleItems.add(scheduleEntry);
                                }

                                if(!schedule.isCheckCompleted())
                                    unCompletedCount ++;
                                else
                                    completedCount ++;
                            }
                        }
                    } else if (ids[i].equals(String.valueOf(WeatherScheduleConfigure.systemCalendarId))) {
                        ScheduleQuery scheduleQuery = new ScheduleQuery(context);
                        CalendarSelection calendarSelection = new CalendarSelection(context);
                        Long [] visibleIds = calendarSelection.getVisibleIds();
                        if (visibleIds != null) {
                            List<Schedule> tempSystemScheduleItems = scheduleQuery.querySchedules(curCal, visibleIds);

                            if (tempSystemScheduleItems != null && tempSystemScheduleItems.size() > 0) {
                                for(Schedule systemSchedule : tempSystemScheduleItems) {
                                    ScheduleEntry scheduleEntry = new ScheduleEntry();
                                    scheduleEntry.startDate = systemSchedule.getStartDate();
                                    scheduleEntry.title = systemSchedule.getTitle();
                                    scheduleEntry.content = systemSchedule.getTitle();
                                    scheduleEntry.calendarId = systemSchedule.getCalendarId();
                                    scheduleEntry.allDay = systemSchedule.isAllDay();
                                    scheduleEntry.scheduleId = systemSchedule.getScheduleId();
                                    scheduleEntry.category = systemSchedule.getFromType();
                                    scheduleEntry.group = index;
                                    scheduleEntry.eventId = systemSchedule.getEventId();
                                    scheduleEntry.done = systemSchedule.isCheckCompleted();
                                    scheduleEntry.readOnly = false;
                                    scheduleEntry.flagged = true;
                                    scheduleEntry.originalStart = null;

                                    if(systemSchedule.isCheckCompleted() && completedFilter) {
                                        tempScheduleItems.add(scheduleEntry);
                                    } else if(!systemSchedule.isCheckCompleted() && !completedFilter){
                                        tempScheduleItems.add(scheduleEntry);
                                    }

                                    if(systemSchedule.isCheckCompleted())
                                        completedCount ++;
                                    else
                                        unCompletedCount ++;
                                }
                            }
                        }

                    } else if (ids[i].equals(String.valueOf(WeatherScheduleConfigure.extraCalendarId))) {
                        List<Long> googleCalendarIds = scheduleDao.getGoogleCalendarIds();
                        if (googleCalendarIds.size() > 0) {
                            for (Long id : googleCalendarIds) {
                                List<Schedule> scheduleDaoList = scheduleDao.getSchedulesForDayOfCalendar(
                                        curCal.getTime(), id);
                                if (scheduleDaoList != null && scheduleDaoList.size() > 0) {
                                    for (Schedule schedule : scheduleDaoList) {
                                        ScheduleEntry scheduleEntry = new ScheduleEntry();
                                        scheduleEntry.startDate = schedule.getStartDate();
                                        scheduleEntry.title = schedule.getTitle();
                                        scheduleEntry.content = schedule.getTitle();
                                        scheduleEntry.calendarId = schedule.getCalendarId();
                                        scheduleEntry.allDay = schedule.isAllDay();
                                        scheduleEntry.scheduleId = schedule.getScheduleId();
                                        scheduleEntry.category = schedule.getFromType();
                                        scheduleEntry.group = index;
                                        scheduleEntry.eventId = schedule.getEventId();
                                        scheduleEntry.done = schedule.isCheckCompleted();
                                        scheduleEntry.readOnly = true;
                                        scheduleEntry.flagged = false;
                                        scheduleEntry.originalStart = null;

                                        if(schedule.isCheckCompleted() && completedFilter) {
                                            tempScheduleItems.add(scheduleEntry);
                                        } else if(!schedule.isCheckCompleted() && !completedFilter){
                                            tempScheduleItems.add(scheduleEntry);
                                        }

                                        if(schedule.isCheckCompleted())
                                            completedCount ++;
                                        else
                                            unCompletedCount ++;
                                    }
                                }
                            }
                        }
                    } else {
                        // Ids reaching this branch must parse as a long, since Long.valueOf throws
                        // on anything else.
                        List<Schedule> scheduleDaoList = scheduleDao.getSchedulesForDayOfCalendar(
                                curCal.getTime(), Long.valueOf(ids[i]));

                        if (scheduleDaoList != null && scheduleDaoList.size() > 0) {
                            for (int j = 0, len = scheduleDaoList.size(); j < len; j++) {
                                ScheduleEntry scheduleEntry = new ScheduleEntry();
                                scheduleEntry.startDate = scheduleDaoList.get(j).getStartDate();
                                scheduleEntry.title = scheduleDaoList.get(j).getTitle();
                                scheduleEntry.content = scheduleDaoList.get(j).getTitle();
                                scheduleEntry.calendarId = scheduleDaoList.get(j).getCalendarId();
                                scheduleEntry.allDay = scheduleDaoList.get(j).isAllDay();
                                scheduleEntry.scheduleId = scheduleDaoList.get(j).getScheduleId();
                                scheduleEntry.category = scheduleDaoList.get(j).getFromType();
                                scheduleEntry.group = index;
                                scheduleEntry.eventId = scheduleDaoList.get(j).getEventId();
                                scheduleEntry.done = scheduleDaoList.get(j).isCheckCompleted();
                                scheduleEntry.readOnly = false;
                                scheduleEntry.flagged = false;
                                scheduleEntry.originalStart = null;

                                if(scheduleDaoList.get(j).isCheckCompleted() && completedFilter) {
                                    tempScheduleItems.add(scheduleEntry);
                                } else if(!scheduleDaoList.get(j).isCheckCompleted() && !completedFilter){
                                    tempScheduleItems.add(scheduleEntry);
                                }

                                if(scheduleDaoList.get(j).isCheckCompleted())
                                    completedCount ++;
                                else
                                    unCompletedCount ++;
                            }
                        }
                    }
                }
            }

            // The sort runs after every day's pass, so the returned list is ordered by
            // ScheduleEntryComparator over all days and sources.
            if (tempScheduleItems != null && tempScheduleItems.size() > 0) {
                Collections.sort(tempScheduleItems,
                        new ScheduleEntryComparator());
            }
        }

        return tempScheduleItems;
    }

    /**
     * Redraws one instance. The legacy path pushes the views to that id only. Otherwise the views
     * go to every instance through the component name, and notifyAppWidgetViewDataChanged makes
     * that id's list ask its adapter service for fresh data.
     */
    @SuppressLint("NewApi")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (isLegacyApi) {
            RemoteViews remoteViews = buildRemoteViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            return;
        }

        widgetComponent = new ComponentName(context, WeatherScheduleWidget4x3.class);

        RemoteViews remoteViews = buildRemoteViews(context, appWidgetId);
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.schedule_list);
    }

    /**
     * Loads the saved weather and fills the weather area. With no weather stored, it hides the
     * temperature, condition and icon and shows 添加城市 (add city) as the city text.
     */
    private static void bindWeatherInfo(RemoteViews remoteViews, Context context) {
        String temperature = "", conditionText = context.getResources().getString(R.string.weather_no_data);
        new LocationWeatherStore();
        weatherSet = LocationWeatherStore.loadLocationWeather(context);

        if(weatherSet != null){
            WeatherCurrentCondition currentCondition = weatherSet
                    .getCurrentCondition();
            if(currentCondition != null){
                List<WeatherForecastCondition> forecastConditions = weatherSet.getForecastConditions();
                // Assumes at least one forecast entry. The first entry's temperature is shown as
                // the temperature text.
                temperature = forecastConditions.get(0).getTemperature();
                conditionText = currentCondition.getCondition();
                // An empty condition string is replaced by the unknown text.
                if(conditionText.equals(""))
                    conditionText = context.getResources().getString(R.string.unknown);
                // The icon string must be numeric, since parseInt throws otherwise. Codes above 32
                // are replaced with 1 before the drawable is looked up.
                int type = Integer.parseInt(currentCondition.getIcon());
                if(type > 32)
                    type = 1;
                remoteViews.setInt(R.id.weather_img, "setBackgroundResource",WeatherIcons.getWeatherIcon(type));
            }
            // A range is rebuilt from its first two parts, so "3~10" stays "3~10" and anything
            // after a second tilde is dropped.
            if(temperature.contains("~")){
                String [] tem = temperature.split("~");
                remoteViews.setTextViewText(R.id.current_temperature, tem[0]+"~"+tem[1]);
            } else {
                remoteViews.setTextViewText(R.id.current_temperature, temperature);
            }
            // Temperature and condition are shown whenever a set exists. With no current
            // condition, they show an empty temperature and the no-data text.
            remoteViews.setViewVisibility(R.id.current_temperature, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.condition_temperature, View.VISIBLE);
            remoteViews.setTextViewText(R.id.condition_temperature, conditionText);
            remoteViews.setTextViewText(R.id.city, weatherSet.getCity());
            remoteViews.setViewVisibility(R.id.weather_img, View.VISIBLE);
        } else{
            remoteViews.setViewVisibility(R.id.current_temperature, View.GONE);
            remoteViews.setViewVisibility(R.id.condition_temperature, View.GONE);
            remoteViews.setTextViewText(R.id.city, "添加城市");
            remoteViews.setViewVisibility(R.id.weather_img, View.GONE);
        }
    }

    /**
     * Fills the views for one draw. A pending refresh shows only the spinner layout and starts
     * WeatherScheduleRefreshTask with these views on a new thread. Every other draw fills the date
     * header, weather, list, background, button icons, empty state and count labels, then restores
     * the static refresh icon.
     */
    private static void bindWidgetContent(RemoteViews remoteViews, Context context, int appWidgetId) {
        SharedPreferences preferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("selectedPosition", 0);
        if(refreshRequested) {
            refreshRequested = false;
            // removeAllViews before addView keeps refresh_layout to a single child; without it,
            // each draw would stack another icon.
            RemoteViews progressView = new RemoteViews(context.getPackageName(), R.layout.widget_refresh_anim_layout);
            remoteViews.removeAllViews(R.id.refresh_layout);
            progressView.setImageViewResource(R.id.new_refresh, R.drawable.widget_refresh);
            remoteViews.addView(R.id.refresh_layout, progressView);
            WeatherScheduleRefreshTask task = new WeatherScheduleRefreshTask(context, remoteViews);
            new Thread(task).start();
        } else {
            if(refreshRequested == false) {
                Calendar curCal = Calendar.getInstance();
                LunarDate lunarDate = new LunarDate(curCal);
                // Month and day are each padded to two digits and joined by a hyphen.
                remoteViews.setTextViewText(R.id.day_text, DateUtils.padTwoDigits(curCal.get(Calendar.MONTH) + 1) + "-" + DateUtils.padTwoDigits(curCal.get(Calendar.DAY_OF_MONTH)));
                remoteViews.setTextViewText(R.id.week_and_lunarday, formatWeekday(curCal));
                remoteViews.setTextViewText(R.id.solarday_festival, buildFestivalText(context, curCal, lunarDate));

                SharedPreferences settingsPreferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
                // The runBackground value written by onReceive decides whether the themed
                // background and tab colours are applied on this draw.
                runInBackground = settingsPreferences.getBoolean("runBackground", true);

                bindWeatherInfo(remoteViews, context);

                if (isLegacyApi || isDianxinHomeInstalled(context))
                    bindScheduleList(remoteViews, context, curCal);
                else bindRemoteAdapter(remoteViews, context, curCal, appWidgetId);

                if(runInBackground)
                    bindBackground(remoteViews, context);
                bindButtonIcons(remoteViews, context);

                // A second load with a fresh Calendar decides the empty state and leaves the
                // counts used for the labels below. On the legacy path, bindScheduleList has
                // already loaded the list once.
                List<ScheduleEntry> so = loadScheduleItems(context, Calendar.getInstance());
                if (so == null || so.size() <= 0) {
                    remoteViews.setViewVisibility(R.id.no_schedule_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);

                    // Theme 2 uses the blue icon with grey text; themes 0 and 1 share the white
                    // icon and white text.
                    if (themeIndex == 2) {
                        remoteViews.setImageViewResource(R.id.no_schedule_icon, R.drawable.widget_no_schedule_blue_icon);
                        remoteViews.setTextColor(R.id.no_schedule_text, Color.parseColor("#a2aab0"));
                    } else if (themeIndex == 1) {
                        remoteViews.setImageViewResource(R.id.no_schedule_icon, R.drawable.widget_no_schedule_white_icon);
                        remoteViews.setTextColor(R.id.no_schedule_text, Color.parseColor("#ffffff"));
                    } else {
                        remoteViews.setImageViewResource(R.id.no_schedule_icon, R.drawable.widget_no_schedule_white_icon);
                        remoteViews.setTextColor(R.id.no_schedule_text, Color.parseColor("#ffffff"));
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.no_schedule_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
                }

                // Counts above 99 show as 99+, so 150 open entries give 未完成(99+) on the open tab,
                // and the completed tab reads 已完成 with its own count.
                String completedText = completedCount > 99 ? "99+" : String.valueOf(completedCount);
                String unCompletedText = unCompletedCount > 99 ? "99+" : String.valueOf(unCompletedCount);
                remoteViews.setTextViewText(R.id.completed_text, "已完成(" + completedText + ")");
                remoteViews.setTextViewText(R.id.uncompleted_text, "未完成(" + unCompletedText + ")");

                //最后恢复刷新的图标
                RemoteViews scaleView = new RemoteViews(context.getPackageName(), R.layout.widget_refresh_layout);
                remoteViews.removeAllViews(R.id.refresh_layout);
                scaleView.setImageViewResource(R.id.new_refresh, R.drawable.widget_refresh);
                remoteViews.addView(R.id.refresh_layout, scaleView);
            }
        }
    }

    /**
     * Draws the legacy list as five rows of date, time and text, with a page indicator and arrows.
     * It also records the calendar id of each shown row for the click intents that
     * buildRemoteViews builds afterwards. The five id arrays are indexed by row slot, 0 to 4.
     */
    @SuppressLint("SimpleDateFormat")
    private static void bindScheduleList(RemoteViews remoteViews, Context context, Calendar curCal) {
        int []iconArray = {R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5};//时间0:00
        int []scheduleIconArray = {R.id.schedule_1, R.id.schedule_2, R.id.schedule_3, R.id.schedule_4, R.id.schedule_5};//日程点击区域
        int []timeArray = {R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5};//时间项
        int []scheduleTextArray = {R.id.schedule_text1, R.id.schedule_text2, R.id.schedule_text3, R.id.schedule_text4, R.id.schedule_text5};//日程项
        int [] lineArray = {R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5};//分隔线

        SharedPreferences preferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
        String calendarIds = preferences.getString("cids", null);
        int index = 0;//表示从第几项开始
        int size = 0;//表示有几项

        // With no sources chosen, the list area, arrows and page text are all hidden.
        if(calendarIds == null || calendarIds.equals("")) {
	            /*
		          设置上一个下一个按钮
		       */
            remoteViews.setTextViewText(R.id.bottom_text, "");
            remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
            remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
            remoteViews.setViewVisibility(R.id.schedule_layout, View.GONE);
        } else {
            /*
			          设置上一个下一个按钮
			          有日程和无日程界限
			          还有隐藏和现实
			         */
            //显示日程区域
            remoteViews.setViewVisibility(R.id.schedule_layout, View.VISIBLE);
            //开启上一个下一个场景按钮
            remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);

            if(scheduleItems == null) {
                scheduleItems = new ArrayList<ScheduleEntry>();
            }

            scheduleItems.clear();
            //调用要加载日程的函数
            scheduleItems = loadScheduleItems(context, curCal);

            // Ceiling division: 12 entries give 12 % 5 = 2, so 12 / 5 + 1 = 3 pages, while 10
            // entries give exactly 2.
            if(scheduleItems.size() > 0) {
                pageCount = (scheduleItems.size() % 5 == 0 ? scheduleItems.size() / 5 : (scheduleItems.size()
                        / 5 + 1));
            }

            // A single page forces page 0, and a stored page past the last is pulled back to the
            // last. For example, index 4 with 3 pages becomes 2.
            if(pageCount == 1) {
                pageIndex = 0;//这一句话,返回时可以直接回到第一页
            } else if(pageIndex >= pageCount - 1){
                pageIndex = pageCount - 1;
            }

            if(scheduleItems.size() <= 0){
                index = 0;
                size = 0;
            } else {
                index = 0;
                // Only the last page can be short: with 12 entries, page 2 shows 12 % 5 = 2 rows
                // and every other page shows 5.
                if(pageIndex == pageCount - 1) {
                    size = scheduleItems.size() % 5 == 0 ? 5 : (scheduleItems.size() % 5);
                } else{
                    size = 5;
                }
            }

            scheduleIds = "";//一个页面存放的日历id
            // j walks the global positions on this page, and i maps them to row slots. For page 2
            // of 12 entries, j runs 10..11 and i runs 0..1.
            for(int j = index + pageIndex * 5; j < index + pageIndex * 5 + size; j++){
                ScheduleEntry item = scheduleItems.get(j);
                int i = j - pageIndex*5;
                remoteViews.setViewVisibility(scheduleIconArray[i], View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bottom_text, View.VISIBLE);

                Date datetime = scheduleItems.get(j).startDate;
                // The yyyy-M-dd pattern produces the three hyphen-separated numbers that
                // formatScheduleDate splits and parses.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");

                String time = "";
                // Timed entries get an HH:mm prefix from the Date getters, which use the default
                // time zone. All-day entries get none, so their text starts with a space.
                if(scheduleItems.get(j).allDay == false)
                    time = DateUtils.padTwoDigits(datetime.getHours()) + ":" +
                            DateUtils.padTwoDigits(datetime.getMinutes());

                remoteViews.setTextViewText(timeArray[i],formatScheduleDate(sdf.format(datetime), item));
                remoteViews.setViewVisibility(iconArray[i], View.GONE);
                remoteViews.setTextViewText(scheduleTextArray[i], time + " " + scheduleItems.get(j).content);
                remoteViews.setInt(lineArray[i], "setBackgroundResource", R.drawable.widget_line);
                // split drops the trailing comma, so three rows give exactly three ids.
                scheduleIds += scheduleItems.get(j).calendarId + ",";

                // Completed entries use white at alpha 0x75, so they read dimmer than open ones.
                if (scheduleItems.get(j).done) {
                    remoteViews.setTextColor(scheduleTextArray[i], Color.parseColor("#75ffffff"));
                } else remoteViews.setTextColor(scheduleTextArray[i], Color.parseColor("#ffffff"));

                //根据具体日程的多少,调整上一页下一页的显示
                if(scheduleItems.size() != 0){
                    remoteViews.setTextViewText(R.id.bottom_text, (pageIndex+1)+"/"+pageCount);
                    remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);
                }
                else
                {
                    remoteViews.setTextViewText(R.id.bottom_text, "");
                    remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
                }
                remoteViews.setImageViewResource(R.id.left_bt, R.drawable.widget_left_bt);
                remoteViews.setImageViewResource(R.id.right_bt, R.drawable.widget_right_bt);
            }

            // An empty page leaves scheduleIds empty, which splits into one empty string.
            // scheduleId1 then becomes empty, and fillDefaultCalendarIds turns it into -1. Slots
            // past the row count keep their earlier ids, while their rows are hidden.
            scheduleIdArray = scheduleIds.trim().split(",");
            if(scheduleIdArray.length == 1){
                scheduleId1 = scheduleIdArray[0];
            } else if(scheduleIdArray.length == 2) {
                scheduleId1 = scheduleIdArray[0];
                scheduleId2 = scheduleIdArray[1];
            } else if(scheduleIdArray.length == 3) {
                scheduleId1 = scheduleIdArray[0];
                scheduleId2 = scheduleIdArray[1];
                scheduleId3 = scheduleIdArray[2];
            } else if(scheduleIdArray.length == 4) {
                scheduleId1 = scheduleIdArray[0];
                scheduleId2 = scheduleIdArray[1];
                scheduleId3 = scheduleIdArray[2];
                scheduleId4 = scheduleIdArray[3];
            } else {
                scheduleId1 = scheduleIdArray[0];
                scheduleId2 = scheduleIdArray[1];
                scheduleId3 = scheduleIdArray[2];
                scheduleId4 = scheduleIdArray[3];
                scheduleId5 = scheduleIdArray[4];
            }

            //更新多余的无日程
            for(int j = index + pageIndex * 5 + size; j < index + pageIndex * 5 + 5; j++){
                int i = j - pageIndex * 5;
                remoteViews.setViewVisibility(scheduleIconArray[i], View.INVISIBLE);
                remoteViews.setInt(lineArray[i], "setBackgroundResource", 0);

                //根据具体日程的多少,调整上一页下一页的显示
                if (scheduleItems.size() != 0) {
                    remoteViews.setTextViewText(R.id.bottom_text, (pageIndex+1) + "/" + pageCount);
                    remoteViews.setViewVisibility(R.id.left_bt, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.VISIBLE);
                }
                else
                {
                    remoteViews.setTextViewText(R.id.bottom_text, "");
                    remoteViews.setViewVisibility(R.id.left_bt, View.GONE);
                    remoteViews.setViewVisibility(R.id.right_bt, View.GONE);
                }
            }
        }
    }

    /**
     * Connects the big layout's schedule_list to MyRemoteViewsService, passing the widget id in
     * the intent, and scrolls the list to the top. It also sets a click template that starts
     * WidgetActivity and is merged with any fill-in intent a row sets.
     */
    @SuppressLint("NewApi")
    private static void bindRemoteAdapter(RemoteViews remoteViews, Context context, Calendar curCal, int appWidgetId) {
        // 设置list view的adapter
        Intent intent = new Intent(context, MyRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.schedule_list, intent);

        remoteViews.setScrollPosition(R.id.schedule_list, 0);
        // 设置listview为空时的view
        remoteViews.setEmptyView(R.id.date, R.id.note);
        // 设置listview点击时的事件
        Intent cIntent = new Intent(context, WidgetActivity.class);
        cIntent.setAction("widget.schedule_id");
        // Request code 1 and a fixed action keep this PendingIntent apart from the request-code-0
        // activity intents in buildRemoteViews.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1,
                cIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.schedule_list, pIntent);
    }

    public static boolean refreshAllWidgets(Context context) {
        boolean result = false;
        // The name is built from the app's package name, so it only resolves to this class when
        // that package is com.sollerix.coco. Returns true if at least one instance exists.
        ComponentName thisWidget = new ComponentName(context,
                context.getPackageName() + ".widget.WeatherScheduleWidget4x3");

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);

        // Every instance is redrawn through updateWidget. On the collection path each call already
        // pushes to all instances, so the same push repeats once per instance.
        for(int appWidgetId :appWidgetIds)
            updateWidget(context, widgetManager,appWidgetId);

        if(appWidgetIds.length > 0)
            result = true;
        return result;
    }

    /**
     * Picks one of six backgrounds from theme 0, 1 or 2 and the filter, then colours the active
     * tab label orange (#f89142) and the other white. Any other theme value leaves the background
     * unchanged.
     */
    private static void bindBackground(RemoteViews remoteViews, Context context) {
        if (themeIndex == 0) {
            if (completedFilter) {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_completed_bg);
            } else {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_uncompleted_bg);
            }
        } else if (themeIndex == 1) {
            if (completedFilter) {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_white_completed_bg);
            } else {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_white_uncompleted_bg);
            }
        } else if (themeIndex == 2) {
            if (completedFilter) {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_blue_completed_bg);
            } else {
                remoteViews.setImageViewResource(R.id.img, R.drawable.widget_weather_schedule_4x3_blue_uncompleted_bg);
            }
        }

        if (completedFilter) {
            remoteViews.setTextColor(R.id.uncompleted_text, Color.parseColor("#ffffff"));
            remoteViews.setTextColor(R.id.completed_text, Color.parseColor("#f89142"));
        } else {
            remoteViews.setTextColor(R.id.uncompleted_text, Color.parseColor("#f89142"));
            remoteViews.setTextColor(R.id.completed_text, Color.parseColor("#ffffff"));
        }
    }

    /**
     * Scans the installed package list for the package name below and returns true on the first
     * match. It runs on every broadcast, update and build, and its result picks both the layout
     * and the list binder.
     */
    private static boolean isDianxinHomeInstalled(Context context) {
        boolean result = false;
        List<PackageInfo> packageInfos= context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for(int i = 0; i < packageInfos.size(); i++){
            PackageInfo info = packageInfos.get(i);
            if (info.packageName != null && info.packageName.equals("com.dianxinos.dxhome")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Puts -1 into any of the five row ids that is null or empty, so the click intents always
     * receive a parsable number. Ids that are already set keep their values.
     */
    private static void fillDefaultCalendarIds(Context context) {
        if(scheduleId1 == null || scheduleId1.equals("")) {
            scheduleId1 = "-1";
        }

        if(scheduleId2 == null || scheduleId2.equals("")) {
            scheduleId2 = "-1";
        }

        if(scheduleId3 == null || scheduleId3.equals("")) {
            scheduleId3 = "-1";
        }

        if(scheduleId4 == null || scheduleId4.equals("")) {
            scheduleId4 = "-1";
        }

        if(scheduleId5 == null || scheduleId5.equals("")) {
            scheduleId5 = "-1";
        }
    }

    /**
     * Resets the refresh, setup and add button images on each normal draw.
     */
    private static  void bindButtonIcons(RemoteViews remoteViews, Context context) {
        remoteViews.setImageViewResource(R.id.refresh, R.drawable.widget_refresh);
        remoteViews.setImageViewResource(R.id.right_setup_bt, R.drawable.widget_setup);
        remoteViews.setImageViewResource(R.id.right_add_schedule_bt, R.drawable.widget_add_schedule);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Runs when the last instance is removed. It keeps WidgetReceiver enabled and erases every
     * value in widgetScheduleWeather4x3, so the next placed widget starts with no sources, page 0
     * and theme 0. commit writes synchronously before returning.
     */
    @Override
    public void onDisabled(Context context) {
        //当本widget的所有实例都被删除时,该函数被调用.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.sollerix.coco",
                        "com.sollerix.coco.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        SharedPreferences preferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Enables WidgetReceiver when the first instance is placed. DONT_KILL_APP stops the change
     * from killing the app process.
     */
    @Override
    public void onEnabled(Context context) {
        //当第一个该widget的实例出现的时候调用,所以只是初始化一些资源
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.sollerix.coco",
                        "com.sollerix.coco.receiver.WidgetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        super.onEnabled(context);
    }
    
    /**
     * Handles every broadcast to this provider, including the framework's own update broadcasts.
     * It adjusts static state from the action and redraws all instances through refreshAllWidgets.
     * Only then does it pass the intent to super.onReceive, which dispatches framework actions
     * such as onUpdate, so a framework update draws twice.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	widgetContext = context;
        // Paging state is kept only on the legacy path. The saved page is read first, moved one
        // step within 0..pageCount-1 by the arrow actions, and reset to 0 by any other action. It
        // is then written back with the background flag before the redraw reads both. For example,
        // with 3 pages a down tap on page 2 leaves it at 2.
        if(isLegacyApi || isDianxinHomeInstalled(context)) {
            SharedPreferences preferences = context.getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
            pageIndex = preferences.getInt("pageoffset", 0);

            if(intent.getAction().equals("com.sollerix.coco.widget.WeatherScheduleWidget4x3.UPDATE_WIDGET_DOWN_DAY")){
                if(pageIndex < pageCount - 1){
                    pageIndex++;
                    runInBackground = false;
                }
            } else if(intent.getAction().equals("com.sollerix.coco.widget.WeatherScheduleWidget4x3.UPDATE_WIDGET_UP_DAY")){
                if(pageIndex > 0){
                    pageIndex--;
                    runInBackground = false;
                }
            } else {
                pageIndex = 0;
                runInBackground = true;//号召了一个更新事件后,改改标识
            }
            //保存分页到pageIndex
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("pageoffset", pageIndex);
            preferencesEditor.putBoolean("runBackground", runInBackground);
            preferencesEditor.commit();
        }

        // Set before the redraw so bindWidgetContent shows the spinner; any other action clears
        // it. The event call records the tap in analytics.
        if(intent.getAction().equals("com.sollerix.coco.widget.WeatherScheduleWidget4x3.refresh")){
            refreshRequested = true;
            MobclickAgent.onEvent(context, "610_Widget", "scheduleWidget4x3点击刷新");
        } else
            refreshRequested = false;

        // The filter changes before refreshAllWidgets, so this redraw's reload, counts and tab
        // colours already use it.
        if(intent.getAction().equals("com.sollerix.coco.widget.WeatherScheduleWidget4x3.completed")){
            completedFilter = true;
            MobclickAgent.onEvent(context, "621_Widget", "scheduleWidget4x3点击完成");
        }

        if(intent.getAction().equals("com.sollerix.coco.widget.WeatherScheduleWidget4x3.unCompleted")){
            completedFilter = false;
            MobclickAgent.onEvent(context, "621_Widget", "scheduleWidget4x3点击未完成");
        }

        refreshAllWidgets(context);

        super.onReceive(context, intent);
    }

    /**
     * Framework update for the listed ids. The collection path builds views with the first id,
     * pushes them to all instances, and notifies only that id's list. The legacy path pushes the
     * same views to every listed id. Both read appWidgetIds[0], so the array must not be empty.
     */
    @SuppressLint("NewApi")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
    	widgetContext = context;

        if (!isLegacyApi && !isDianxinHomeInstalled(context)) {
            widgetComponent = new ComponentName(context, WeatherScheduleWidget4x3.class);

            RemoteViews remoteViews = buildRemoteViews(context, appWidgetIds[0]);
            appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            widgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[0], R.id.schedule_list);
        } else {
            appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context, appWidgetIds[0]));
            super.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Redraws every placed widget of this kind; WidgetReceiver calls it on data and time changes.
     */
    public static void refresh(Context context) {
        refreshAllWidgets(context);
    }
}
