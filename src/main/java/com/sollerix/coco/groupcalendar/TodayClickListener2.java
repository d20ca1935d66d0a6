package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class TodayClickListener2 implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    TodayClickListener2(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfo != null) {
            // Count -1 logs only with note "none"; count 2 or 3 logs JOIN_Q_G; other counts, for
            // example 1, log JOIN_P.
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "今");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "今");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "今");
            }
        }
        if (activity.groupView.isAtTop()) {
            // A new Calendar.getInstance() is taken on each click, so today is read at click time.
            activity.changeMonth(Calendar.getInstance(), true);
        } else {
            activity.changeWeek(Calendar.getInstance(), true, true);
        }
    }
}
