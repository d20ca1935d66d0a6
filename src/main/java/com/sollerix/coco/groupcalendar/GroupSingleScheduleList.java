/*
 * Lists one group's schedules, grouped into DayGroup entries, over a blurred background, with
 * pull-to-refresh at both ends. onCreate reads the cids and picUrl extras, builds the views, loads
 * the background and starts the first load for today with cache allowed. It also registers a
 * receiver for group schedule update broadcasts, which onDestroy unregisters. Each load clears
 * scheduleList and runs GroupScheduleLoadTask2 with the cids and a yyyy-MM-dd date. isLoading
 * decides whether loadDate loads at once or hands the date to ScrollTimeThread.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.groupcalendar.entities.DayListResponse;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.Blur;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener2;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayout;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupSingleScheduleList extends BaseActivity implements OnRefreshListener2 {

    private RelativeLayout titleLayout;
    private Button titleText;
    private Button leftButton;
    Button rightButton;
    BlurBGLayout bgLayout;
    RelativeLayout noScheduleView;
    Bitmap blurSource;
    Bitmap blurredBitmap;
    SwipeRefreshLayout refresher;

    ListView listView;
    private ScheduleDao calendarHelper;
    GroupCalendarAdapter adapter;

    /**
     * Read by initData and loadDate to decide whether a load may start now.
     */
    boolean isLoading = false;
    List<DayGroup> scheduleList = new ArrayList<DayGroup>();
    String cids = "";
    float density;
    /**
     * previousPageDate starts one day before today and nextPageDate starts at today, as set in
     * initData.
     */
    Calendar todayCalendar, previousPageDate, nextPageDate;
    private ScheduleUpdateReceiver3 updateReceiver = new ScheduleUpdateReceiver3(this);
    String picUrl = "";
    boolean firstLoad = true;
    DayListResponse dayListResponse;
    Handler handler = new SingleListHandler(this);

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);

    /**
     * Items whose calendar id is -1 are ignored. Otherwise the preview opens with the item's
     * getRemindMillis value under the key id and its getRepeatRule value under uuid.
     */
    void openSchedule(ScheduleItem item){
        if(item.getCalendarId() != -1) {
            Intent intent = new Intent(this, GroupSchedulePreviewActivity.class);
            intent.putExtra("id", item.getRemindMillis());
            intent.putExtra("uuid", item.getRepeatRule());
            startActivity(intent);
        }
    }

    /**
     * The Calendar's time is formatted with pattern yyyy-MM-dd for the task. The list is recreated
     * if null and cleared before the task starts, so every load begins from an empty list.
     */
    final void loadSchedules(Boolean useCache, Calendar calendar) {
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        if(scheduleList == null){
            scheduleList = new ArrayList<DayGroup>();
        }
        scheduleList.clear();
        new GroupScheduleLoadTask2(this, this, useCache).execute2(cids, dateString);
    }

    /**
     * A null or empty URL uses the bundled default background, center-cropped to bgLayout's
     * current width and height and then blurred, and both bitmaps go to bgLayout together. Any
     * other URL is loaded asynchronously and handed to BackgroundImageListener.
     */
    private void loadBackground(String data) {
        if(data == null || data.equals("")) {
            Drawable dr = getResources().getDrawable(R.drawable.group_calendar_default_bg);
            Bitmap b = ((BitmapDrawable) dr).getBitmap();
            blurSource = BitmapUtils2.centerCropBitmap(this, b, bgLayout.getWidth(), bgLayout.getHeight(), 0);
            blurredBitmap = Blur.blurBitmap(this, blurSource);
            bgLayout.setBitmaps(blurSource, blurredBitmap);
        } else {
            ImageLoader.getInstance().loadImage(data, new BackgroundImageListener(this));
        }
    }

    private void initViews() {
        bgLayout = (BlurBGLayout) findViewById(R.id.layout_bg);
        noScheduleView = (RelativeLayout)findViewById(R.id.no_schedule);
        noScheduleView.setVisibility(View.GONE);

        titleLayout = (RelativeLayout)findViewById(R.id.title);
        // The colour #80000000 is black at alpha 0x80 (128 of 255), so the bar is about half
        // transparent.
        titleLayout.setBackgroundColor(Color.parseColor("#80000000"));
        titleText = (Button)findViewById(R.id.title_text_button);
        titleText.setText(R.string.group_schedule);
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setTextSize(17);
        leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setBackgroundResource(R.drawable.back_bt);
        leftButton.setOnClickListener(new BackClickListener3(this));
        rightButton = (Button)findViewById(R.id.title_right_button);
        rightButton.setText(R.string.back_to_today);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = 20;
        rightButton.setLayoutParams(layoutParams);
        rightButton.setTextColor(Color.parseColor("#ffffff"));
        rightButton.setBackgroundDrawable(null);
        // The back-to-today button starts hidden, and its clicks go to TodayClickListener3.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new TodayClickListener3(this));

        refresher = (SwipeRefreshLayout) findViewById(R.id.refresher);
        // BOTH lets a pull at either end of the list call onRefresh with that direction.
        refresher.setDirection(SwipeRefreshLayoutDirection.BOTH);
        refresher.setOnRefreshListener(this);

        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter = new GroupCalendarAdapter(this, this);
        listView.setAdapter(adapter);
    }

    /**
     * Posting to a new Handler defers UpdateTodayButtonRunnable until the message being handled
     * now has finished.
     */
    final void initAfterLayout(){
        new Handler().post(new UpdateTodayButtonRunnable(this));
    }

    /**
     * Resets the reference dates to now and clears the list. The first load asks for cached data
     * (useCache true) for today and is skipped while isLoading is set.
     */
    final void initData() {
        density = getResources().getDisplayMetrics().density;
        todayCalendar = Calendar.getInstance();
        previousPageDate = Calendar.getInstance();
        previousPageDate.add(Calendar.DATE, -1);
        nextPageDate = Calendar.getInstance();
        calendarHelper = new ScheduleDao(this);
        if(scheduleList != null){
            scheduleList.clear();
        }
        if(!isLoading){
            loadSchedules(true, todayCalendar);
        }
    }

    /**
     * Listens for the com.coco.action.group.schedule.update action. onDestroy unregisters this
     * same receiver instance.
     */
    public void registerUpdateReceiver(){
        IntentFilter singleDayFilter = new IntentFilter();
        singleDayFilter.addAction("com.coco.action.group.schedule.update");
        registerReceiver(updateReceiver, singleDayFilter);
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable2(this, direction), 2000);
    }

    /**
     * Loads from here skip the cache (useCache false). While a load is running, the date goes to
     * ScrollTimeThread instead of being dropped.
     */
    public void loadDate(Calendar calendar){
        if(!isLoading){
            loadSchedules(false, calendar);
        } else {
            new ScrollTimeThread(this, calendar).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_single_cal_schedule_list);
        Intent intent = getIntent();
        if(intent != null){
            cids = intent.getStringExtra("cids");
            picUrl = intent.getStringExtra("picUrl");
        }
        initViews();
        loadBackground(picUrl);
        initData();
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        if(updateReceiver != null){
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        titleLayout.setVisibility(View.VISIBLE);
        super.onResume();
    }
}
