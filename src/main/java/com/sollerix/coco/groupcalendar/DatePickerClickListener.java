package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DatePicker;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    DatePickerClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfo != null) {
            // Buckets: count -1 with note "none" logs NOT_JOIN_PUBLIC, count -1 with any other
            // note logs nothing, count 2 or 3 logs JOIN_Q_G, and any other count logs JOIN_P; for
            // example, count 1 goes to JOIN_P.
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "时间picker");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "时间picker");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "时间picker");
            }
        }
        DatePicker datePicker = new DatePicker(activity,
                true, activity.currentDate.get(Calendar.YEAR),
                activity.currentDate.get(Calendar.MONTH),
                activity.currentDate.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDatePickedListener(new DatePickerCallback(this));
        datePicker.show();
    }
}
