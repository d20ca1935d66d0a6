/*
 * Loads the task named by the id extra from PunchTaskManager and closes at once if it is not
 * stored. showTask derives from the stored check-in days whether today is checked, the count, the
 * average and the 14-day grid, then refreshes the grid's adapter. The listeners and the adapter
 * are built with this activity and read its package-visible fields. Returning from request code 1
 * reloads the task and shows it again, or closes if it is gone; the score loader runs once, from
 * onCreate.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.Calendar;

/**
 * One added task (extra id): check in for today, the last 14 days, the number of checked days,
 * the average from the server, share and alarm setting.
 */
public class PunchCardResultActivity extends BaseActivity {

    long taskId;
    TaskItem taskItem;
    boolean checked;
    boolean clicked;
    TextView countView;
    TextView scoreView;
    PunchCardDateAdapter adapter;
    /**
     * Parallel to checkedDays: index 0 is 13 days ago and index 13 is today.
     */
    String[] dateLabels = new String[14];
    boolean[] checkedDays = new boolean[14];
    private ImageView checkIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_card_result);
        // A missing extra gives 0, and getTask then decides whether such a task exists.
        taskId = getIntent().getLongExtra(PunchTaskManager.KEY_ID, 0);
        taskItem = PunchTaskManager.getTask(this, taskId);
        // Closes before any view is touched, since every later step reads taskItem.
        if (taskItem == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_text)).setText(taskItem.getTitle());
        findViewById(R.id.left_button).setOnClickListener(new PunchCardFinishClickListener(this));
        ((TextView) findViewById(R.id.right_button)).setText("分享");
        findViewById(R.id.right_button).setOnClickListener(new PunchCardShareClickListener(this));
        findViewById(R.id.alarm_setting).setOnClickListener(new PunchCardSetAlarmClickListener(this));
        ((TextView) findViewById(R.id.task_des)).setText(taskItem.getDes());
        countView = (TextView) findViewById(R.id.continuous_punch_card);
        scoreView = (TextView) findViewById(R.id.average_num);
        checkIcon = (ImageView) findViewById(R.id.check);
        checkIcon.setOnClickListener(new PunchCardCheckClickListener(this, checkIcon));
        adapter = new PunchCardDateAdapter(this, this);
        ((GridView) findViewById(R.id.date_grid)).setAdapter(adapter);
        showTask();
        new PunchCardScoreLoader(this, this).execute();
    }

    private void showTask() {
        checked = PunchTaskManager.isCheckedToday(taskItem.getCheckDates());
        // clicked starts out false again on each reload of the task.
        clicked = false;
        checkIcon.setBackgroundResource(checked ? R.drawable.punch_checked : R.drawable.punch_card);
        // The number of stored check-in days, whatever their spacing.
        countView.setText(String.valueOf(taskItem.getCheckDates().size()));
        scoreView.setText(String.valueOf(taskItem.getAverageInsistDays()));
        refreshView();
        adapter.notifyDataSetChanged();
    }

    /** Today. */
    Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** Today as yyyyMMdd, the form check-in days are stored in. */
    int getTodayDate() {
        return toDateInt(getCalendar());
    }

    private static int toDateInt(Calendar c) {
        // MONTH is zero-based, hence the +1; month index 2 and day 5 give year*10000 + 305.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Fills the 14-day grid, ending today, from the task's check-in days. */
    void refreshView() {
        Calendar day = getCalendar();
        // Starts 13 days back so the 14 steps end on today; Calendar.add carries over month and
        // year ends.
        day.add(Calendar.DAY_OF_MONTH, -13);
        for (int i = 0; i < 14; i++) {
            // Unpadded month/day label, such as "3/5".
            dateLabels[i] = (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
            // Matched against the stored days by their yyyyMMdd number.
            checkedDays[i] = taskItem.getCheckDates().contains(toDateInt(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and its result code is not looked at.
        if (requestCode == 1) {
            taskItem = PunchTaskManager.getTask(this, taskId);
            if (taskItem == null) {
                finish();
                return;
            }
            showTask();
        }
    }
}
