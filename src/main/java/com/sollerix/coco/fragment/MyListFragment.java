/*
 * A calendar screen fragment built around one selected day, `currentDate`, that every view reads
 * back. `onCreateView` puts a month pager inside a vertical scroller that also holds the event
 * list, and lays a two-page week flipper in a hidden container over it. The header shows the month
 * text, a back-to-today button, the message count and a reminder or ad label. `selectMonth` and
 * `selectWeek` are the two ways the date changes: each stores the new date first, then pushes it
 * to the title, the month pager, the week pages and the list. Preferences supply the first day of
 * the week and the mode last used, and `onPause` writes the mode and a month offset back.
 */
package com.sollerix.coco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.schedule.AdManager;
import com.ad.schedule.AlertAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.coco.Login;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.SplashManager;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.nd.MainFrame;
import com.sollerix.coco.schedule.GuideHelper;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.SlideAnimations;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyListFragment extends Fragment {

    /**
     * Root view of the inflated layout, also given a size listener and searched for the ad image.
     */
    MainFrame mainFrame;
    View titleLayout;
    com.sollerix.coco.nd.MonthPager monthView;
    com.sollerix.coco.nd.MonthScrollView infoScroller;
    /**
     * Holds exactly two week pages added in onCreateView; selectWeek fills the hidden one and
     * flips to it.
     */
    private com.sollerix.coco.nd.AnimatedViewFlipper weekFlipper;

    private TextView monthText;
    private TextView dayAfterText;
    private ImageView backTodayButton;
    /**
     * Null when no primary calendar exists; computeLayoutSizes then leaves the frame sizes at
     * zero.
     */
    Calendar365 primaryCalendar;
    private TextView messageLabel;
    View addLayout;
    com.sollerix.android.calendar365.calendar.ScheduleDao calendarHelper;

    int headerOffset;
    int anchorOffset;
    int frameHeight;
    int frameWidth;
    /**
     * The selected date that the title, pager, week pages and list all follow; setters store
     * clones so callers' calendars are never aliased.
     */
    Calendar currentDate = Calendar.getInstance();
    int addLayoutTopMargin;
    int scrollRange;
    private int pagerHeight;
    /**
     * Holds a Calendar day-of-week constant (SUNDAY is 1, MONDAY is 2), compared directly to
     * DAY_OF_WEEK when finding a week's first day.
     */
    int firstDayType;

    /**
     * Current alert from AdManager, fetched once in onCreate; switches the reminder label between
     * its plain and ad styles.
     */
    AlertAd adInfo = null;

    GestureFrameLayout weekContainer;

    //日期改变监听
    com.sollerix.coco.nd.OnDayChangedListener onDateChangeListener = new MyListDateChangeListener(this);

    //月份变化监听
    com.sollerix.coco.nd.OnDayChangedListener onMonthChangeListener = new MonthViewChangeListener(this);

    private com.sollerix.coco.nd.ScrollListener scrollListener = new MyListScrollListener(this);

    /**
     * A stored 0, or no stored value, gives 2 (Monday first); any other stored int gives 1 (Sunday
     * first).
     */
    private int readFirstDayType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("first_day",
                Context.MODE_PRIVATE);
        int type = 1;
        if (sp.getInt("first_day", 0) == 0){
            type = 2;
        }
        else {
            type = 1;
        }
        return type;
    }

    /**
     * Rebuilds the seven weekday labels from scratch, so calling it again after a first-day change
     * leaves no stale labels.
     */
    private void loadWeekHeader(int firstDayType){
        LinearLayout weekLayout = (LinearLayout) titleLayout.findViewById(R.id.weeks);
        weekLayout.removeAllViews();
        String[] days = {"日", "一", "二", "三", "四", "五", "六"};
        // Monday-first order; the else branch keeps the Sunday-first array.
        if (firstDayType == 2)
            days = new String[]{"一", "二", "三", "四", "五", "六", "日"};

        for (int i = 0; i < 7; i++) {
            TextView t = new TextView(getActivity());
            t.setIncludeFontPadding(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // All seven labels get the same weight, so they split the row evenly whatever the fill
            // width.
            params.weight = (float)0.1;
            t.setTextSize((float) 11.7);
            t.setText(days[i]);
            t.setTextColor(getResources().getColor(R.color.title_bar_background));
            t.setLayoutParams(params);
            t.setGravity(Gravity.CENTER);

            weekLayout.addView(t);
        }
    }

    /**
     * Uses screen width, and screen height minus the status bar, and only when a primary calendar
     * was found; the passed view is not read.
     */
    private void computeLayoutSizes(ViewGroup view) {
        if (primaryCalendar != null) {
            frameWidth = com.sollerix.coco.utils.DisplayUtils.getScreenWidth(getActivity());
            frameHeight = com.sollerix.coco.utils.DisplayUtils.getScreenHeight(getActivity()) - com.sollerix.coco.utils.DisplayUtils.getStatusBarHeight(getActivity());
        }
    }

    /**
     * 选择新的日期,同步状态
     */
    final void selectMonth(Calendar date, boolean update) {
        // Both selectMonth and selectWeek log the same event id 20021 on every date change.
        StatReporter.recordEventAsync(getActivity(), 20021, "");

        // Read before currentDate is replaced, so the comparison below is against the previously
        // selected day.
        Calendar oldCalendar = monthView.getCurrentView()
                .getSelected();
        Log.i("OPT", "month from " + oldCalendar.getTime().toString()
                + " to " + date.getTime().toString());
        currentDate = (Calendar) date.clone();
        updateTitle();
        syncWeekView();
        updateInfoList();
        // Within the same month the pager only moves its highlight; otherwise it pages forward or
        // back by comparing the new date to the old.
        if (CalendarUtils.isSameMonth(oldCalendar, date)) {
            syncSelectedDate();
        } else if (date.after(oldCalendar))
            monthView.moveToNext(date, update);
        else
            monthView.moveToPrevious(date, update);
    }

    /**
     * 选择新的日期,同步状态
     */
    final void selectWeek(final Calendar date, boolean update, boolean checkScroll) {
        // Month pager and week strip are both updated; the list refreshes only when update is
        // true.
        StatReporter.recordEventAsync(getActivity(), 20021, "");

        com.sollerix.coco.nd.WeekView currentWeekView = (com.sollerix.coco.nd.WeekView) weekFlipper.getCurrentView();
        com.sollerix.coco.nd.WeekView nextWeekView = (com.sollerix.coco.nd.WeekView) weekFlipper.getNextView();

        Calendar oldCalendar = currentWeekView.getSelectedDate();
        Log.i("OPT", "week from " + oldCalendar.getTime().toString()
                + " to " + date.getTime().toString() + " updateList:" + update);
        // Cloned so the caller can reuse or mutate its Calendar without moving the selection.
        currentDate = (Calendar) date.clone();
        updateTitle();

        // The month pager is synced before the week branch so it matches even when the week flip
        // is animated.
        syncSelectedDate();

        if (currentWeekView.isInCurrentWeek(date)) {
            currentWeekView.setSelected(date);
            if (update)
                updateInfoList();
        }
        else {

            // Steps back one day at a time to the week's first day, at most six steps; e.g. a
            // Thursday (5) with firstDayType 2 steps back three days to Monday.
            Calendar start = (Calendar) date.clone();
            while (start.get(Calendar.DAY_OF_WEEK) != firstDayType)
                start.add(Calendar.DAY_OF_YEAR, -1);
            // Fills the hidden page, which showNext then brings in front.
            nextWeekView.setDates(start, date);

            if (checkScroll) {
                // Later dates slide in from the right, earlier ones from the left, so the motion
                // matches the direction in time.
                if (date.after(oldCalendar)) {
                    weekFlipper.setInAnimation(SlideAnimations.slideInFromRight);
                    weekFlipper.setOutAnimation(SlideAnimations.slideOutUp);
                }
                else {
                    weekFlipper.setInAnimation(SlideAnimations.slideInFromLeft);
                    weekFlipper.setOutAnimation(SlideAnimations.slideOutDown);
                }
                // The runnable receives the update flag, so the list refresh is left to it instead
                // of being done here.
                weekFlipper.showNextWithCallback(new DelayedRefreshRunnable(this, update));
            }
            else {
                // This flip has no animation callback, so the info list is refreshed here when
                // the update flag is set.
                weekFlipper.showNext();
                if (update)
                    updateInfoList();
            }
        }
    }

    /**
     * Compares year, month and day only, so time of day is ignored.
     */
    private boolean isToday(Calendar date) {
        Calendar today = Calendar.getInstance();
        return date.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                date.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sizes are in dp scaled by density; e.g. at density 2 the ad style is 288 by 64 pixels and
     * the plain style 220 by 37.
     */
    private void updateDayAfterAd() {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = dayAfterText.getLayoutParams();
        ImageView imageView = (ImageView) mainFrame.findViewById(R.id.day_after_ad_image);
        if (adInfo != null && adInfo.getPicture() != null) {
            params.height = (int) (32 * density);
            params.width = (int) (144 * density);
            dayAfterText.setLayoutParams(params);
            dayAfterText.setPadding(0, 0, (int) (12 * density), 0);
            dayAfterText.setBackgroundResource(R.drawable.day_after_round_bg_white_right);
            dayAfterText.setTextColor(0xFF464B4F);
            // The list gets a small top padding only while the ad is shown, and the else branch
            // sets it back to zero.
            infoScroller.getCurrentInfoList().setPadding(0, (int) (5 * density), 0, 0);
            imageView.setVisibility(View.VISIBLE);
            // Image loading is handed to the image loader with the view as target.
            ImageLoader.getInstance().displayImage(adInfo.getPicture(), imageView);
            AdClickListener listener = new AdClickListener(
                    this);
            imageView.setOnClickListener(listener);
            // The image and the label share one listener, so a tap on either acts the same.
            dayAfterText.setOnClickListener(listener);
        }
        else {
            params.height = (int) (18.5 * density);
            params.width = (int) (110 * density);
            dayAfterText.setLayoutParams(params);
            dayAfterText.setPadding(0, 0, 0, 0);
            dayAfterText.setBackgroundResource(R.drawable.day_after_round_bg);
            dayAfterText.setTextColor(0xFFFFFFFF);
            infoScroller.getCurrentInfoList().setPadding(0, 0, 0, 0);
            imageView.setVisibility(View.GONE);
            // Unhooks the label so it stops acting as an ad link once there is no picture.
            dayAfterText.setOnClickListener(null);
        }
    }

    /**
     * With an alert, a non-today date shows a prefixed relative-day label with the weekday, and
     * today shows the alert text. Without one, today hides the label and any other day shows the
     * relative label and weekday.
     */
    private void updateReminderText() {
        if (adInfo != null) {
            if (!CalendarUtils.isSameDay(Calendar.getInstance(), currentDate)) {
                dayAfterText.setText("提醒您 " +
                        CalendarUtils.getRelativeDayLabel(getActivity(), currentDate) +
                        "是" + DateUtils.getWeekdayName(currentDate.get(Calendar.DAY_OF_WEEK)));
            } else {
                dayAfterText.setText(adInfo.getContent());
            }
        }
        else {
            if (!CalendarUtils.isSameDay(Calendar.getInstance(), currentDate)) {
                dayAfterText.setText(CalendarUtils.getRelativeDayLabel(getActivity(), currentDate) + " " + DateUtils.getWeekdayName(currentDate.get(Calendar.DAY_OF_WEEK)));
                dayAfterText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the header keeps its layout while the label is hidden.
                dayAfterText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 选择新的日期,同步状态
     */
    final void syncSelectedDate() {
        monthView.setSelectedDate(currentDate);
    }

    /**
     * Unlike selectWeek, this redraws the current page in place with no flip or animation.
     */
    final void syncWeekView() {
        com.sollerix.coco.nd.WeekView weekView = (com.sollerix.coco.nd.WeekView) weekFlipper.getCurrentView();
        if (weekView.isInCurrentWeek(currentDate))
            weekView.setSelected(currentDate);
        else {
            Calendar start = (Calendar) currentDate.clone();
            while (start.get(Calendar.DAY_OF_WEEK) != firstDayType)
                start.add(Calendar.DAY_OF_YEAR, -1);
            weekView.setDates(start, currentDate);
        }
    }

    /**
     * Must run after dayAfterText is found, since updateDayAfterAd and updateTitle both write to
     * it; monthText and backTodayButton are also set before updateTitle.
     */
    private void initHeader() {
        titleLayout.findViewById(R.id.message).setOnClickListener(
                new MessageClickListener(
                        this));
        messageLabel = (TextView) titleLayout.findViewById(R.id.message_label);
        updateMessageLabel();
        backTodayButton = (ImageView) titleLayout.findViewById(R.id.back_today);
        backTodayButton.setOnClickListener(backTodayListener);
        ((ImageView) titleLayout.findViewById(R.id.public_calendar_img)).setOnClickListener(publicCalendarListener);
        monthText = (TextView) titleLayout.findViewById(R.id.month);
        updateDayAfterAd();
        updateTitle();
        monthText.setOnClickListener(monthClickListener);
        // Hidden once more after updateTitle; updateTitle shows it again on its next call if the
        // date is not today.
        backTodayButton.setVisibility(View.INVISIBLE);
        loadWeekHeader(firstDayType);
    }

    /**
     * Registers a global layout listener on the header; the view tree calls it after each layout
     * pass.
     */
    final void setupLayoutListener() {
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutMeasureListener(this));
    }

    View.OnClickListener backTodayListener = new TodayClickListener(this);

    View.OnClickListener publicCalendarListener = new ScheduleListClickListener(this);

    View.OnClickListener monthClickListener = new DatePickerClickListener(this);

    /* 返回信息列表 */
    private com.sollerix.coco.nd.EventListView getCurrentInfoList() {
        // Null before onCreateView has built the scroller; every scroll helper below checks for
        // it.
        return infoScroller != null ? infoScroller
                .getCurrentInfoList() : null;
    }

    /**
     * 更新标题
     */
    public void updateTitle() {
        // Gives the year and two-digit month joined by a dot.
        SimpleDateFormat balloonDatePatternformat = new SimpleDateFormat(
                "yyyy.MM");
        monthText.setText(balloonDatePatternformat.format(currentDate
                .getTime()));
        // The back-to-today button shows only when the selected day is not today.
        if (isToday(currentDate)) {
            backTodayButton.setVisibility(View.INVISIBLE);
        } else
            backTodayButton.setVisibility(View.VISIBLE);
        updateReminderText();
    }

    /**
     * Passes the event to the month page on screen and returns whether that page handled it.
     */
    public boolean dispatchTouch(MotionEvent ev) {
        return monthView.getCurrentView().handleTouchEvent(ev);
    }

    /**
     * 更新信息列表内容
     */
    public void updateInfoList() {
        // Handing the date to the scroller is the only way the list is refreshed here.
        infoScroller.setDate(currentDate);
    }

    /**
     * Shows the guide for the add button under the key add_schedule_button, as onCreateView does
     * when no splash download is pending.
     */
    public void showAddButtonTip() {
        GuideHelper.showGuide(getActivity(), addLayout.findViewById(R.id.add),
                getActivity(), "add_schedule_button");
    }

    /**
     * 做刷新日历工作。从新布局和绘制。
     */
    public void refreshViews() {
        // Title text is recomputed; the pager and the visible week page are only asked to redraw.
        updateTitle();
        monthView.invalidate();
        View weekView = weekFlipper.getCurrentView();
        weekView.invalidate();
    }

    public View createWeekView() {
        // Pages are transparent so the white container behind them shows through.
        com.sollerix.coco.nd.WeekView weekView = new com.sollerix.coco.nd.WeekView(getActivity(), weekFlipper,
                com.sollerix.coco.utils.DisplayUtils.getGridOffset(getActivity()));
        weekView.setBackgroundColor(0);
        // Page starts on the week containing currentDate, so firstDayType must already be read
        // when this runs.
        Calendar start = (Calendar) currentDate.clone();
        Calendar end = (Calendar) start.clone();
        while (start.get(Calendar.DAY_OF_WEEK) != firstDayType)
            start.add(Calendar.DAY_OF_YEAR, -1);
        weekView.setDates(start, end);
        weekView.setOnDateChange(onDateChangeListener);
        return weekView;
    }

    /**
     * Re-reads the preference and pushes it to the pager, the header and both week pages, so the
     * hidden page also matches before its next flip.
     */
    public void updateFirstDayType() {
        firstDayType = readFirstDayType(getActivity());
        monthView.setFirstDayType(firstDayType);
        loadWeekHeader(firstDayType);
        ((com.sollerix.coco.nd.WeekView) weekFlipper.getCurrentView()).setFirstDayType(firstDayType);
        ((com.sollerix.coco.nd.WeekView)weekFlipper.getNextView()).setFirstDayType(firstDayType);
    }

    /**
     * Reloads pager and week data, then reloads the list with the same 1030 argument as
     * scrollInfoToMiddle.
     */
    public void refreshAll() {
        resetViews();
        scrollInfoToMiddle();
    }

    /**
     * Reloads both week pages, not just the visible one, so a later flip shows current data.
     */
    public void resetViews() {
        monthView.refreshPages();
        ((com.sollerix.coco.nd.WeekView) weekFlipper.getCurrentView()).reload();
        ((com.sollerix.coco.nd.WeekView) weekFlipper.getNextView()).reload();
    }

    /**
     * The scroll helpers below differ only in the int passed to reloadItems, and two of them reset
     * the views first.
     */
    public void scrollInfoTop() {
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(256);
    }

    public void scrollInfoTopAgain() {
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(256);
    }

    public void scrollInfoToFlagged() {
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(64);
    }

    public void resetAndScrollInfo() {
        resetViews();
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(8);
    }

    public void resetAndScrollInfoAlt() {
        resetViews();
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(16);
    }

    public void scrollInfoToEnd() {
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(2048);
    }

    public void scrollInfoToMiddle() {
        com.sollerix.coco.nd.EventListView events = getCurrentInfoList();
        if (events != null)
            events.reloadItems(1030);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 with an OK result opens the message screen for result under request 1.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), MsgActivity.class);
                    intent.putExtra("msgType", 1);
                    startActivityForResult(intent, 1);
                }
                break;
            case 123:
                // A missing start time reads as 0 and is ignored.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    long time = data.getLongExtra("RESULT_DATA_STARTTIME", 0);
                    if (time != 0) {
                        Calendar start = Calendar.getInstance();
                        start.setTimeInMillis(time);
                        // When the scroller is at its top the month view is active, so the month
                        // path runs and its page reloads events; otherwise the week path refreshes
                        // the list with no flip animation.
                        if (infoScroller.isAtTop()) {
                            selectMonth(start, false);
                            monthView.getCurrentView().reloadEvents();
                        } else {
                            selectWeek(start, true, false);
                            ((com.sollerix.coco.nd.WeekView) weekFlipper.getCurrentView()).loadEvents();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // primaryCalendar, read from this helper, decides the login redirect and whether layout
        // sizes are computed.
        calendarHelper = new com.sollerix.android.calendar365.calendar.ScheduleDao(getActivity());
        primaryCalendar = calendarHelper.getPrimaryCalendar();

        // The Login screen is started, but creation continues. Readers of primaryCalendar must handle
        // null.
        if (primaryCalendar == null) {
            // onCreate keeps going after this start, so the rest of the fragment must cope with a
            // null primaryCalendar.
            getActivity().startActivity(new Intent(getActivity(), Login.class));
        }

        adInfo = AdManager.getCurrentAlert(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before any week page is created, since createWeekView walks back to this day.
        firstDayType = readFirstDayType(getActivity());

        ViewGroup contentView = (ViewGroup) inflater.inflate(
                R.layout.my_list_layout, null);

        /**
         * Set up the main frame
         */
        mainFrame = (MainFrame) contentView;
        // The listener holds this fragment, so the frame's size events reach its state.
        mainFrame.sizeListener = new ListScrollListener(this);

        /**
         * Locate the title view.
         */
        titleLayout = mainFrame.findViewById(R.id.title_layout);

        /**
         * Create the bottom part: info scroller
         */
        FrameLayout bottomLayout = (FrameLayout) mainFrame.findViewById(R.id.bottom_layout);
        infoScroller = new com.sollerix.coco.nd.MonthScrollView(getActivity());
        infoScroller.setOnScrollChangedListener(scrollListener);
        bottomLayout.addView(infoScroller);

        /**
         * Create the week frame layout and add to the bottom frame
         */
        weekFlipper = new com.sollerix.coco.nd.AnimatedViewFlipper(getActivity());
        // Two pages give the flipper a visible page and a hidden one to fill before each flip.
        weekFlipper.addChildView(createWeekView());
        weekFlipper.addChildView(createWeekView());

        // The week strip is one grid column high, and both its flipper and container use that
        // height.
        pagerHeight = DisplayUtils.getColumnWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        weekContainer = new GestureFrameLayout(this, getActivity());
        weekContainer.addView(weekFlipper, params);
        // Starts hidden and white; it covers the pager area once the week mode is shown.
        weekContainer.setVisibility(View.INVISIBLE);
        weekContainer.setBackgroundColor(Color.WHITE);
        bottomLayout.addView(weekContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pagerHeight));

        /**
         * Set up the month view
         */
        monthView = (com.sollerix.coco.nd.MonthPager) infoScroller.findViewById(R.id.month_view_container_id);
        monthView.setParent(infoScroller);
        monthView.setFirstDayType(firstDayType);
        monthView.setOnDateChangedListener(onMonthChangeListener);

        // Must run after the scroller exists and before scrollRange is read below.
        computeLayoutSizes(mainFrame);
        scrollRange = infoScroller.getScrollRange();

        addLayout = contentView.findViewById(R.id.add_layout);
        RelativeLayout.LayoutParams addLayoutParam = (RelativeLayout.LayoutParams) addLayout
                .getLayoutParams();

        // The add button sits under the scroll range, one grid column and the title bar plus
        // 23.5dp; e.g. density 2 and a 96px bar give 96 + 47 = 143 pixels after the first two
        // terms.
        addLayoutTopMargin = scrollRange
                + DisplayUtils.getColumnWidth(getActivity())
                + (int) (getResources().getDimension(R.dimen.title_bar_height) + 23.5f
                * getResources().getDisplayMetrics().density);
        addLayoutParam.topMargin = addLayoutTopMargin;
        addLayout.setLayoutParams(addLayoutParam);

        SplashManager mSplashManager = new SplashManager(getActivity());
        boolean mdownloadSplashFlag = mSplashManager.needsDownload();
        // The add-button guide is shown only when no splash download is pending.
        if (!mdownloadSplashFlag)
            GuideHelper.showGuide(getActivity(),
                    addLayout.findViewById(R.id.add), getActivity(),
                    "add_schedule_button");
        View add = addLayout.findViewById(R.id.add);
        add.setOnClickListener(
                new AddScheduleClickListener(
                        this));

        // Found here, before initHeader, because initHeader reads it.
        dayAfterText = (TextView) contentView.findViewById(R.id.day_after_text);

        initHeader();
        setupLayoutListener();

        SharedPreferences preferences = getActivity().getSharedPreferences(
                "last_state", Context.MODE_PRIVATE);

        // last state was the week view
        if (!preferences.getBoolean("month", true)) {
            // The listener runs after layout, when the scroller has measured its range.
            infoScroller.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ScrollRangeLayoutListener(this));
        }

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read back in onCreateView: false reopens the week view.
        getActivity().getSharedPreferences("last_state", Context.MODE_PRIVATE).edit()
                .putBoolean("month", infoScroller.isAtTop()).commit();
        // The month widgets show the month shown here, as a month offset from today.
        Calendar today = Calendar.getInstance();
        // Counts whole months from today; e.g. from November of one year to January of the next
        // gives 12 + 0 - 10 = 2, and earlier months give negative values.
        int offset = (currentDate.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + currentDate.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putInt("offset", offset).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event whose name depends on the login state.
        if (LoginHelper.isLoggedIn(getActivity()))
            MobclickAgent.onEvent(getActivity(), "600_MyListFragment_PV_REG");
        else
            MobclickAgent.onEvent(getActivity(), "600_MyListFragment_PV_UNREG");
    }

    public void updateMessageLabel() {
        int count = new MessageStatus(getActivity()).getMyMessageCount();
        // Zero or a negative count hides the badge with GONE, so it takes no header space.
        if (count > 0) {
            messageLabel.setText(MessageStatus.formatCount(count));
            messageLabel.setVisibility(View.VISIBLE);
        } else {
            messageLabel.setVisibility(View.GONE);
        }
    }

    public void postDelayedRefresh() {
        // Handler binds to the calling thread's looper, so this must be called from a thread that
        // has one, such as the main thread; the runnable runs 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new RefreshCurrentViewRunnable(this), 500);
    }
}
