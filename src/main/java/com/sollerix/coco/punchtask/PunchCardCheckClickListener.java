/*
 * Handles the check button on the punch card result screen. On a click that turns checked on,
 * before any earlier click, it appends today to the task's check dates and saves the task. It then
 * reschedules the task's alarm, refreshes the count and list views, starts a sync and logs an
 * analytics event. The activity's checked and clicked flags are shared state. Because clicked is
 * set after every click, only the first click on the screen can record a check.
 */
package com.sollerix.coco.punchtask;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.punchtask.alarms.PunchTaskAlarms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class PunchCardCheckClickListener implements View.OnClickListener {
    final PunchCardResultActivity activity;
    final ImageView checkIcon;

    PunchCardCheckClickListener(PunchCardResultActivity activity, ImageView checkIcon) {
        this.activity = activity;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        // checked flips on every click, even after clicked is set, but later clicks only toggle
        // the flag.
        this.activity.checked = !this.activity.checked;
        ArrayList<Integer> checkedDays = this.activity.taskItem.getCheckDates();
        if (checkedDays == null) {
            // When the task has no check dates yet, a fresh list is created and stored back
            // through setCheckDates below.
            checkedDays = new ArrayList<Integer>();
        }
        if (this.activity.checked && !this.activity.clicked) {
            this.checkIcon.setBackgroundResource(R.drawable.punch_checked);
            // Today's date is appended with no duplicate check.
            checkedDays.add(this.activity.getTodayDate());
            this.activity.taskItem.setCheckDates(checkedDays);

            PunchTaskManager.saveTask(this.activity, this.activity.taskItem);
            // The alarm is looked up by the task id converted to int, and it is rescheduled after
            // the save.
            PunchTaskAlarms.rescheduleAlarm(this.activity,
                    PunchTaskAlarms.loadAlarm(this.activity, new Long(this.activity.taskItem.getId()).intValue()));
            // The count is the list size after the append, so three earlier dates show 4.
            this.activity.countView.setText(String.valueOf(checkedDays.size()));
            this.activity.refreshView();
            this.activity.adapter.notifyDataSetChanged();
            PunchTaskManager.startSync(this.activity);

            Date d = new Date();
            SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
            String time = dateFormate.format(d);
            String taskTitle = "-" + this.activity.taskItem.getTitle();
            // The event label is the formatted date, a dash, then the task title.
            MobclickAgent.onEvent(this.activity, "620_punchTask", time + taskTitle);
        }
        this.activity.clicked = true;
    }

}
