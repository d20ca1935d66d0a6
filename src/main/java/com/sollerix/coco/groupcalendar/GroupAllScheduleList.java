/*
 * Shows the shared schedules of a month for the group calendars given by the "cids" extra, with
 * swipe refresh in both directions. loadSchedules turns a date into the first days of its month
 * and of the next month and hands them, with cids, to GroupScheduleLoadTask. onCreate must run
 * initViews before initData, because the first load and onResume use the views it finds. A
 * receiver for the schedule update action is registered in onCreate and removed in onDestroy.
 * convertSchedules is a static helper that turns Schedule records into ScheduleItem rows for the
 * list.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.groupcalendar.entities.DayListResponse;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener2;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayout;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupAllScheduleList extends BaseActivity implements OnRefreshListener2 {


    ListView listView;
    Button rightButton;
    private Button titleText;
    private Button leftButton;
    private RelativeLayout titleLayout;
    float density;
    private Calendar365 calendar365;
    private ScheduleDao calendarManager;
    GroupListAdapter scheduleAdapter;
    SwipeRefreshLayout refresher;
    Calendar selectedDate;
    Calendar previousMonth;
    Calendar nextMonth;
    RelativeLayout emptyView;
    List<DayGroup> scheduleItems = new ArrayList<>();
    /**
     * Stays empty only if there is no intent; an intent without the "cids" extra sets it to null.
     */
    String cids = "";

    private ScheduleUpdateReceiver updateReceiver = new ScheduleUpdateReceiver(this);
    boolean initialized = false;
    DayListResponse dayListResponse;
    Handler handler = new ScheduleLoadHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);


    public static ArrayList<EventItem> convertSchedules(Context context, List<Schedule> schedules, Calendar calendar) {
        ArrayList<EventItem> events = new ArrayList<EventItem>();
        // The item fields carry more than their names say: the start-time slot holds the schedule
        // id, the repeat-rule slot the uuid and the remind slot the calendar id, and
        // openSchedulePreview reads them back from those same slots.
        for (int i = 0; i < schedules.size(); i++) {
            Schedule s = schedules.get(i);
            ScheduleItem scheduleItem = new ScheduleItem();
            scheduleItem.setColorIndex(0);
            String title = s.getTitle();
            // A missing title becomes an empty string, and an end time is set only when the
            // schedule has an end date.
            if (title == null)
                title = "";
            scheduleItem.setTitle(title);
            scheduleItem.setStartTime(s.getScheduleId());
            scheduleItem.setStartMillis(s.getStartDate().getTime());
            scheduleItem.setRepeatRule(s.getUuid());
            scheduleItem.setRemindMillis(s.getCalendarId());
            scheduleItem.setChecked(s.isAllDay());
            scheduleItem.setExtra(s.getTag());
            if (s.getEndDate() != null)
                scheduleItem.setEndMillis(s.getEndDate().getTime());

            // All-day items take their icon from the day of month of the calendar argument, not of
            // the schedule, so every item in one call gets the same day icon; DAY_ICON_IDS must
            // reach index 31.
            if (s.isAllDay())
                scheduleItem.setPosition(DayItemLoader.DAY_ICON_IDS[calendar.get(Calendar.DAY_OF_MONTH)]);
            else if (scheduleItem.isDone())
                scheduleItem.setPosition(R.drawable.info_list_icon_schedule_conflict);
            else
                scheduleItem.setPosition(R.drawable.info_list_icon_schedule);

            scheduleItem.setSubtitle(s.getDescription());
            scheduleItem.setLocation(s.getTodoText());

            events.add(scheduleItem);
        }

        return events;
    }

    void openSchedulePreview(ScheduleItem item) {
        // Rows whose start-time slot (the schedule id) is -1 do not open a preview.
        if (item.getStartTime() != -1) {
            Intent intent = new Intent(GroupAllScheduleList.this, GroupSchedulePreviewActivity.class);
            intent.putExtra("id", item.getRemindMillis());
            intent.putExtra("uuid", item.getRepeatRule());
            startActivity(intent);
        }
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.schedule_title);
        titleText = (Button) findViewById(R.id.title_text_button);
        titleText.setText("共享日程");
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setTextSize(17);
        leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new CloseClickListener(this));
        rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setText(R.string.back_to_today);
        rightButton.setTextColor(Color.parseColor("#ffffff"));
        rightButton.setBackgroundDrawable(null);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new TodayClickListener(this));

        findViewById(R.id.search_join_group_schedule_btn).setOnClickListener(new SearchJoinClickListener(this));

        refresher = (SwipeRefreshLayout) findViewById(R.id.refresher);
        refresher.setDirection(SwipeRefreshLayoutDirection.BOTH);
        refresher.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ScheduleScrollListener(this));

        scheduleAdapter = new GroupListAdapter(this, this);
        listView.setAdapter(scheduleAdapter);

        emptyView = (RelativeLayout) findViewById(R.id.no_schedule);
        emptyView.setVisibility(View.GONE);
    }

    final void initAfterLayout() {
        // The new Handler is tied to the looper of the calling thread, so posting defers the
        // today-button update until after the current message, such as a pending layout pass.
        Handler handler = new Handler();
        handler.post(new TodayButtonUpdater(this));
    }

    final void initData() {
        density = this.getResources().getDisplayMetrics().density;

        selectedDate = Calendar.getInstance();

        previousMonth = Calendar.getInstance();
        // previousMonth is set to one day before now, and nextMonth to now.
        previousMonth.add(Calendar.DATE, -1);

        nextMonth = Calendar.getInstance();

        calendarManager = new ScheduleDao(GroupAllScheduleList.this);
        calendar365 = calendarManager.getPrimaryCalendar();

        scheduleItems.clear();

        // Only the first load shows a loading indicator and is driven from here.
        if (!initialized)
            loadSchedules(true, selectedDate);
    }

    public void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("coco.action.schedule.update");
        this.registerReceiver(updateReceiver, intentFilter);
    }

    // Loads the schedules of the month that contains the given date.
    final void loadSchedules(Boolean showLoading, Calendar calendar) {
        // Clones keep the caller's calendar unchanged; for any day in a month, start becomes the
        // 1st of that month and end the 1st of the next. On a 31st followed by a shorter month,
        // adding a month first clamps to that month's last day, and setting day 1 still gives its
        // first day.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar)calendar.clone();
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DAY_OF_MONTH, 1);

        // The date pattern uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = simpleDateFormat.format(start.getTime());
        String endTime = simpleDateFormat.format(end.getTime());
        // The current items are cleared before the task starts, so the list is rebuilt from that
        // task alone.
        scheduleItems.clear();
        GroupScheduleLoadTask groupScheduleLoadTask = new GroupScheduleLoadTask(this,this,showLoading);
        groupScheduleLoadTask.execute2(new String[]{cids, startTime, endTime});
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        Handler handler = new Handler();
        // The reload runs 2000 ms after the swipe, on the thread that called onRefresh.
        handler.postDelayed(new RefreshRunnable(this,direction), 2000);
    }

    public void refreshMonth(Calendar calendar) {
        // Before the list is initialized, the month is loaded directly and without a loading
        // indicator; after that, the work is passed to a TimeMessageThread.
        if (!initialized)
            loadSchedules(false, calendar);
        else
            new TimeMessageThread(GroupAllScheduleList.this, calendar).start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_all_schedule_list);
        Intent intent = getIntent();
        if(intent != null){
            cids = intent.getStringExtra("cids");
        }
        initViews();
        initData();
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in onCreate, so unregistering it here keeps the two calls
        // paired.
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The title bar is shown whenever the screen resumes.
        titleLayout.setVisibility(View.VISIBLE);
        super.onResume();

    }
}
