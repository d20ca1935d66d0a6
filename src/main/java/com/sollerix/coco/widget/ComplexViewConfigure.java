/*
 * Setup screen for the 4x4 combined-view widget, listing built-in calendar sources with default
 * check marks. A header above the list offers three background choices: black, white and blue.
 * initView runs first: it builds calendarItems, wires the title bar, restores the background
 * choice into selectedPosition and attaches the static adapter. Header taps only move the check
 * mark and update selectedPosition. getSelectedIds turns the checked items into an id string.
 * saveAndFinish redraws the widget through ComplexViewWidget4x4.updateWidget and returns RESULT_OK
 * with the widget id.
 */
package com.sollerix.coco.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ComplexViewConfigure extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed ids of the built-in sources; the birthday id -1 is also tested as a literal in
     * loadCalendars, so changing this field alone would drop the birthday item's default check.
     */
    public static int birthdayCalendarId = -1;
    public static int scheduleCalendarId = 11;
    public static int todoCalendarId = 22;
    public static int systemCalendarId = 33;
    /** The sources a logged-out widget falls back to (WidgetReceiver): my schedules and to-dos. */
    public static int primaryCid = scheduleCalendarId;
    public static int secondaryCid = todoCalendarId;

    /**
     * Filled once by loadCalendars in a fixed order (schedule, birthday, to-do, system), skipping
     * shared calendars; getSelectedIds reads the checked flags in that order.
     */
    List<ComplexViewItem> calendarItems = new ArrayList<ComplexViewItem>();
    ComplexViewItem selectedItem = null;
    /**
     * Static, so each new screen's initView overwrites this single shared reference.
     */
    static ComplexViewAdapter adapter;
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private ListView listView;
    private RelativeLayout blackBgLayout;
    private RelativeLayout whiteBgLayout;
    private RelativeLayout blueBgLayout;
    private ImageView blackCheck;
    private ImageView whiteCheck;
    private ImageView blueCheck;
    private View headerView;
    /**
     * 0 black, 1 white, 2 blue; the initial 1 is overwritten in initView by the stored value,
     * which defaults to 0 when nothing was saved.
     */
    int selectedPosition = 1;

    SharedPreferences preferences;
    private void initView() {

        setContentView(R.layout.widget_setup_layout);
        // Items must exist before the header is set up, because the header label's visibility
        // depends on their count.
        loadCalendars();
        initTitleBar();
        preferences = getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        selectedPosition = preferences.getInt("selectedPosition", 0);
        headerView = LayoutInflater.from(ComplexViewConfigure.this).inflate(R.layout.widget_calendar_list_header_view, null);
        blackBgLayout = (RelativeLayout) headerView.findViewById(R.id.black_bg_setup);
        whiteBgLayout = (RelativeLayout) headerView.findViewById(R.id.white_bg_setup);
        blueBgLayout = (RelativeLayout) headerView.findViewById(R.id.blue_bg_setup);
        blackBgLayout.setOnClickListener(this);
        whiteBgLayout.setOnClickListener(this);
        blueBgLayout.setOnClickListener(this);
        blackCheck = (ImageView) headerView.findViewById(R.id.black_check);
        whiteCheck = (ImageView) headerView.findViewById(R.id.white_check);
        blueCheck = (ImageView) headerView.findViewById(R.id.blue_check);
        TextView allcalendarTextView = (TextView) headerView.findViewById(R.id.all_calendare_text);
        // The "all calendars" label is hidden when the filter in loadCalendars left no items.
        if(calendarItems.size() == 0) {
            allcalendarTextView.setVisibility(View.GONE);
        } else {
            allcalendarTextView.setVisibility(View.VISIBLE);
        }
        // Any stored value other than 0 or 2 shows white as checked, the same marks onClick sets
        // for the white row.
        if(selectedPosition == 0) {
            whiteCheck.setBackgroundResource(R.drawable.check_no);
            blackCheck.setBackgroundResource(R.drawable.check_yes);
            blueCheck.setBackgroundResource(R.drawable.check_no);
        } else if(selectedPosition == 2) {
            blackCheck.setBackgroundResource(R.drawable.check_no);
            whiteCheck.setBackgroundResource(R.drawable.check_no);
            blueCheck.setBackgroundResource(R.drawable.check_yes);
        } else {
            blackCheck.setBackgroundResource(R.drawable.check_no);
            whiteCheck.setBackgroundResource(R.drawable.check_yes);
            blueCheck.setBackgroundResource(R.drawable.check_no);
        }


        adapter = new ComplexViewAdapter(this, this);
        listView = (ListView) findViewById(R.id.widget_calendar_list);
        // isSelectable false keeps the header out of item clicks, so only its three background
        // rows respond, through onClick; the header is added before setAdapter, which older
        // ListView versions require.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ComplexViewItemClickListener(this));
    }

    /**
     * Package-visible and final so other classes here can trigger it; it redraws the widget for
     * appWidgetId and returns that id with RESULT_OK before closing.
     */
    final void saveAndFinish() {

        ComplexViewWidget4x4.updateWidget(
                ComplexViewConfigure.this,
                AppWidgetManager.getInstance(ComplexViewConfigure.this),
                appWidgetId);

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);

        this.finish();
    }

    private void loadCalendars() {
        List<Calendar365> original_calendars = new ArrayList<Calendar365>();
        original_calendars.clear();
        Calendar365 scheduleCalendar = new Calendar365();
        // The schedule item takes its id from WeatherScheduleConfigure rather than this class's
        // scheduleCalendarId, so it starts checked only if that id equals 11, 22 or -1.
        scheduleCalendar.setId(WeatherScheduleConfigure.scheduleCalendarId);
        scheduleCalendar.setTitle("我的日程");
        scheduleCalendar.setPublic(false);
        original_calendars.add(scheduleCalendar);

        Calendar365 birthdayCalendar = new Calendar365();
        birthdayCalendar.setId(birthdayCalendarId);
        birthdayCalendar.setTitle("我的生日");
        birthdayCalendar.setPublic(false);
        original_calendars.add(birthdayCalendar);

        Calendar365 todoCalendar = new Calendar365();
        todoCalendar.setId(todoCalendarId);
        todoCalendar.setTitle("我的待办");
        todoCalendar.setPublic(false);
        original_calendars.add(todoCalendar);

        Calendar365 systemCalendar = new Calendar365();
        systemCalendar.setId(systemCalendarId);
        systemCalendar.setTitle("系统日历");
        systemCalendar.setPublic(false);
        original_calendars.add(systemCalendar);

        for (Calendar365 calendar : original_calendars) {
            ComplexViewItem fwItem = new ComplexViewItem(this);
            fwItem.itemId = calendar.getId();
            fwItem.title = calendar.getTitle();
            fwItem.checked = false;

            // Default selection: the to-do id, this class's schedule id and the birthday id -1
            // start checked, and the system calendar does not.
            if (calendar.getId() == todoCalendarId || calendar.getId() == scheduleCalendarId || calendar.getId() == -1)
                fwItem.checked = true;
            else
                fwItem.checked = false;

            // locked follows isWritable: true for a writable calendar, false otherwise.
            if (null == calendar || !calendar.isWritable()) {
                fwItem.locked = false;
            } else {
                fwItem.locked = true;
            }
            // Shared calendars get no item, so calendarItems can hold fewer than four entries.
            if (!calendar.isShared()) // 过滤掉共享日历
                calendarItems.add(fwItem);
        }
    }

    /**
     * Appends each checked item's id followed by a comma, in list order. For example, checked ids
     * -1 and 22 give "-1,22,". trim strips only whitespace, so the trailing comma stays, and with
     * nothing checked the result is an empty string.
     */
    final String getSelectedIds() {
        // 读取用户的选择
        String calendarIds = "";

        for (ComplexViewItem item : calendarItems) {
            if (item.checked)
                calendarIds += item.itemId + ",";
        }
        calendarIds = calendarIds.trim();
        return calendarIds;
    }

    private void initTitleBar() {
        // 保存按钮
        Button saveButton = (Button) findViewById(R.id.title_right_button);
        // A color of 0 is fully transparent, leaving only the button text visible.
        saveButton.setBackgroundColor(0);
        saveButton.setText("确定");
        saveButton.setOnClickListener(new ComplexViewSaveListener(this));
        // 返回按钮
        Button backButton = (Button) findViewById(R.id.title_left_button);
        backButton.setBackgroundColor(0);
        backButton.setText("取消");
        backButton.setOnClickListener(new ComplexViewFinishListener(this));

        ((Button) findViewById(R.id.title_text_button)).setText("桌面插件设置");
    }

    @Override
    public void onClick(View view) {
        // Only moves the check mark and sets selectedPosition; nothing is written to preferences
        // here.
        switch (view.getId()) {
            case R.id.black_bg_setup :
                whiteCheck.setBackgroundResource(R.drawable.check_no);
                blackCheck.setBackgroundResource(R.drawable.check_yes);
                blueCheck.setBackgroundResource(R.drawable.check_no);
                selectedPosition = 0;
                break;
            case R.id.white_bg_setup :
                blackCheck.setBackgroundResource(R.drawable.check_no);
                whiteCheck.setBackgroundResource(R.drawable.check_yes);
                blueCheck.setBackgroundResource(R.drawable.check_no);
                selectedPosition = 1;
                break;
            case R.id.blue_bg_setup :
                blackCheck.setBackgroundResource(R.drawable.check_no);
                whiteCheck.setBackgroundResource(R.drawable.check_no);
                blueCheck.setBackgroundResource(R.drawable.check_yes);
                selectedPosition = 2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);

        super.onCreate(savedInstanceState);

        // Set before anything else so that backing out or finishing early reports a cancelled
        // configuration to the widget host.
        setResult(RESULT_CANCELED);
        initView();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a widget id the screen closes, keeping the cancelled result set above.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }
}
