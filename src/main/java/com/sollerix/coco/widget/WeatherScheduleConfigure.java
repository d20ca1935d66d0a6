/*
 * Configuration screen for the 4x3 weather-and-schedule widget. It lists four built-in calendar
 * sources with default check marks under a header row that offers three backgrounds (black, white,
 * blue), and reports the chosen widget id back to the host. onCreate sets a cancelled result and
 * builds the views through setupViews, which calls loadCalendars before the header needs the item
 * count; it then reads the widget id and finishes if there is none. The background choice lives in
 * selectedPosition, seeded from the widgetScheduleWeather4x3 preferences and changed by onClick.
 * The calendar choice lives in the checked flags of calendarItems, which getSelectedIds reads
 * back.
 */
package com.sollerix.coco.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherScheduleConfigure extends BaseActivity implements View.OnClickListener{
    /**
     * Calendar source ids, used both as list item ids and in the comma-separated selection; in
     * decimal these are -1, 11, 22, 33 and 44.
     */
    public static int birthdayCalendarId = -1;
    public static int scheduleCalendarId = 0xb;
    public static int todoCalendarId = 0x16;
    public static int systemCalendarId = 0x21;
    public static int extraCalendarId = 0x2c;
    /** The sources a logged-out widget falls back to (WidgetReceiver): my schedules and to-dos. */
    public static int primaryCid = scheduleCalendarId;
    public static int secondaryCid = todoCalendarId;
    /**
     * Filled by loadCalendars with one item per non-shared source, in the order schedule,
     * birthday, to-do, system; getSelectedIds walks this list in the same order.
     */
    List<WeatherScheduleItem> calendarItems = new ArrayList<WeatherScheduleItem>();
    private View headerView;
    private ListView calendarList;
    private RelativeLayout blackBgLayout;
    private RelativeLayout whiteBgLayout;
    private RelativeLayout blueBgLayout;
    WeatherScheduleItem selectedItem = null;
    /**
     * Background choice: 0 is black, 1 white and 2 blue, and any other value shows no check at
     * all. The initial 1 is replaced in setupViews by the saved value, which defaults to 0.
     */
    int selectedPosition = 1;
    private ImageView blackCheck;
    private ImageView whiteCheck;
    private ImageView blueCheck;
    SharedPreferences prefs;
  
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID, in which
     * case onCreate finishes the activity.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Static, so it holds the adapter built by the most recent setupViews of any instance of this
     * activity.
     */
    static WeatherScheduleAdapter calendarAdapter;

    private void setupViews() {
        // The layout goes first because initTitleButtons finds its buttons in it; loadCalendars
        // runs before the header code below, which reads how many items it added.
        setContentView(R.layout.widget_setup_layout);
        loadCalendars();
        initTitleButtons();
        //全局旧选择框，如果有已经保存的数据，则用这个数据
        prefs = getSharedPreferences("widgetScheduleWeather4x3", Context.MODE_PRIVATE);
        // Restores the saved background; with nothing saved, black (0) starts checked.
        selectedPosition = prefs.getInt("selectedPosition", 0);
        headerView = LayoutInflater.from(this).inflate(
                R.layout.widget_calendar_list_header_view, null);
        blackBgLayout = (RelativeLayout)headerView.findViewById(R.id.black_bg_setup);
        whiteBgLayout = (RelativeLayout)headerView.findViewById(R.id.white_bg_setup);
        blueBgLayout = (RelativeLayout)headerView.findViewById(R.id.blue_bg_setup);
        blackBgLayout.setOnClickListener(this);
        whiteBgLayout.setOnClickListener(this);
        blueBgLayout.setOnClickListener(this);
        blackCheck = (ImageView)headerView.findViewById(R.id.black_check);
        whiteCheck = (ImageView)headerView.findViewById(R.id.white_check);
        blueCheck = (ImageView)headerView.findViewById(R.id.blue_check);
        TextView allcalendarText = (TextView) headerView.findViewById(R.id.all_calendare_text);
        // The section label is hidden when loadCalendars added no item, which happens only if
        // every source reports itself shared.
        if (calendarItems.size() == 0){
            allcalendarText.setVisibility(View.GONE);
        } else {
            allcalendarText.setVisibility(View.VISIBLE);
        }
        // Uses the same check marks that onClick sets for each position value, so the header opens
        // showing the saved choice.
        if (selectedPosition == 0){
            whiteCheck.setBackgroundResource(R.drawable.check_no);
            blackCheck.setBackgroundResource(R.drawable.check_yes);
            blueCheck.setBackgroundResource(R.drawable.check_no);
        } else if (selectedPosition == 2){
            blackCheck.setBackgroundResource(R.drawable.check_no);
            whiteCheck.setBackgroundResource(R.drawable.check_no);
            blueCheck.setBackgroundResource(R.drawable.check_yes);
        }else if(selectedPosition == 1){
            blackCheck.setBackgroundResource(R.drawable.check_no);
            whiteCheck.setBackgroundResource(R.drawable.check_yes);
            blueCheck.setBackgroundResource(R.drawable.check_no);
        } else {
            blackCheck.setBackgroundResource(R.drawable.check_no);
            whiteCheck.setBackgroundResource(R.drawable.check_no);
            blueCheck.setBackgroundResource(R.drawable.check_no);
        }
        calendarAdapter = new WeatherScheduleAdapter(this, this);
        calendarList = (ListView)findViewById(R.id.widget_calendar_list);
        // Added before setAdapter, which older ListView versions require. Passing isSelectable
        // false keeps header taps away from the item click listener, although the positions that
        // listener receives still count the header as row 0.
        calendarList.addHeaderView(headerView, null, false);
        calendarList.setAdapter(calendarAdapter);
        WeatherScheduleItemClickListener itemClickListener = new WeatherScheduleItemClickListener(this);
        calendarList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Wires the title bar: the right button saves through WeatherScheduleSaveListener and the left
     * one leaves through WeatherScheduleFinishListener, and each is given this activity.
     */
    private void initTitleButtons() {
        Button saveButton = (Button)findViewById(R.id.title_right_button);
        saveButton.setBackgroundColor(Color.TRANSPARENT);
        saveButton.setText("确定");
        saveButton.setOnClickListener(new WeatherScheduleSaveListener(this));

        Button cancelButton = (Button)findViewById(R.id.title_left_button);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new WeatherScheduleFinishListener(this));

        Button titleButton = (Button)findViewById(R.id.title_text_button);
        titleButton.setText("桌面插件设置");
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(savedInstanceState);

        // Set before anything else, so that leaving by back or by the invalid-id path below tells
        // the host to cancel placing the widget.
        setResult(RESULT_CANCELED);

        // Views are built before the widget id is checked, so they are created even when the
        // activity finishes right after.
        setupViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        
    }

    /**
     * Builds four Calendar365 beans in memory, with no storage read, then turns each into a
     * WeatherScheduleItem whose itemId is the bean id.
     */
    private void loadCalendars() {
        List<Calendar365> result = new ArrayList<Calendar365>();
        result.clear();

        Calendar365 scheduleCalendar = new Calendar365();
        scheduleCalendar.setId(scheduleCalendarId);
        scheduleCalendar.setTitle("我的日程");
        scheduleCalendar.setPublic(false);
        result.add(scheduleCalendar);

        Calendar365 birthdayCalendar = new Calendar365();
        birthdayCalendar.setId(birthdayCalendarId);
        birthdayCalendar.setTitle("我的生日");
        birthdayCalendar.setPublic(false);
        result.add(birthdayCalendar);

        Calendar365 todoCalendar = new Calendar365();
        todoCalendar.setId(todoCalendarId);
        todoCalendar.setTitle("我的待办");
        todoCalendar.setPublic(false);
        result.add(todoCalendar);

        Calendar365 systemCalendar = new Calendar365();
        systemCalendar.setId(systemCalendarId);
        systemCalendar.setTitle("系统日历");
        systemCalendar.setPublic(false);
        result.add(systemCalendar);

        for (Calendar365 bean : result) {
            WeatherScheduleItem calendarItem = new WeatherScheduleItem(this);
            calendarItem.itemId = bean.getId();

            // Schedule (11), to-do (22) and birthday (-1) start checked; the system calendar (33)
            // starts unchecked.
            if (bean.getId() == todoCalendarId || bean.getId() == scheduleCalendarId || bean.getId() == -1) {
                calendarItem.checked = true;
            } else {
                calendarItem.checked = false;
            }

            calendarItem.title = bean.getTitle();
            calendarItem.locked = false;
            // Only beans whose isShared() returns false become list items.
            if (!bean.isShared()) {
                calendarItems.add(calendarItem);
            }
        }
    }

    /**
     * Joins the ids of checked items in list order, each followed by a comma. With the default
     * checks this gives "11,-1,22,", and with none checked an empty string. trim() removes only
     * surrounding whitespace, so the trailing comma stays.
     */
    final String getSelectedIds() {
        String result = "";
        for (WeatherScheduleItem calendarItem : calendarItems) {
            if (calendarItem.checked) {
                result += calendarItem.itemId + ",";
            }
        }
        result = result.trim();
        return result;
    }

    /**
     * Package-private, so classes in this package can finish the screen. The host keeps the widget
     * only when RESULT_OK comes with EXTRA_APPWIDGET_ID in the result intent.
     */
    final void updateWidgetAndFinish() {
        WeatherScheduleWidget4x3.updateWidget(this, AppWidgetManager.getInstance(this), widgetId);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Switches only the in-memory background choice and its check marks; nothing is saved here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_bg_setup:
                whiteCheck.setBackgroundResource(R.drawable.check_no);
                blackCheck.setBackgroundResource(R.drawable.check_yes);
                blueCheck.setBackgroundResource(R.drawable.check_no);
                selectedPosition = 0;
                break;
            case R.id.white_bg_setup:
                blackCheck.setBackgroundResource(R.drawable.check_no);
                whiteCheck.setBackgroundResource(R.drawable.check_yes);
                blueCheck.setBackgroundResource(R.drawable.check_no);
                selectedPosition = 1;
                break;
            case R.id.blue_bg_setup:
                blackCheck.setBackgroundResource(R.drawable.check_no);
                whiteCheck.setBackgroundResource(R.drawable.check_no);
                blueCheck.setBackgroundResource(R.drawable.check_yes);
                selectedPosition = 2;
                break;
        }
    }
}
