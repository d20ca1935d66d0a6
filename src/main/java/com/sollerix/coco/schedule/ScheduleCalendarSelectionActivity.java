/*
 * Shows the calendar whose id arrives as the "calendar_id" extra, with a list for picking another
 * one. initViews loads that calendar through ScheduleDao and passes it to showCalendar, which
 * fills the name and a source label. The list adapter and item listener receive this activity.
 */
package com.sollerix.coco.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

/**
 * 选择 日历 界面
 */
public class ScheduleCalendarSelectionActivity extends BaseActivity {
    TextView calendarNameText;
    TextView calendarDescText;
    ListView calendarList;
    /**
     * 0 means no id was passed. onCreate returns early in that case, before initViews.
     */
    long calendarId = 0; // 需指定的日历

    private void initViews() {
        View leftText = findViewById(R.id.left_text);
        leftText.setOnClickListener(new CalendarSelectionCancelListener(this));
        TextView okText = (TextView) findViewById(R.id.right_text);
        okText.setOnClickListener(new CalendarSelectionOkListener(this));

        calendarNameText = (TextView) findViewById(R.id.calendar_name_text);
        calendarDescText = (TextView) findViewById(R.id.calendar_desc_text);
        ImageView arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        arrowIcon.setImageResource(R.drawable.schedule_calendar_arrow_up);
        calendarList = (ListView) findViewById(R.id.calendar_list);
        calendarList.setOnItemClickListener(new CalendarSelectionEmptyItemListener(this));
        calendarList.setAdapter(new CalendarSelectionAdapter(this, this));
        calendarList.setOnItemClickListener(new CalendarItemClickListener(this));

        ScheduleDao scheduleDao = new ScheduleDao(this);
        // showCalendar reads the result directly, so the id must match a stored calendar.
        Calendar365 calendar = scheduleDao.getCalendarById(calendarId);
        showCalendar(calendar);
    }

    final void showCalendar(Calendar365 calendar) {
        calendarNameText.setText(calendar.getTitle());
        // Google calendars get the Google label; every other calendar gets the app's own label.
        if (calendar.isGoogle())
            calendarDescText.setText("谷歌日历");
        else
            calendarDescText.setText("365日历");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schedule_calendar_selection_layout);
        if (getIntent() != null)
            calendarId = getIntent().getLongExtra("calendar_id", 0);
        if (calendarId == 0)
            return;

        initViews();
        super.onCreate(savedInstanceState);
    }
}
