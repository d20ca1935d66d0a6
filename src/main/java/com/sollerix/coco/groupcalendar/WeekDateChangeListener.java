package com.sollerix.coco.groupcalendar;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class WeekDateChangeListener implements OnDateChangedListener {
    final GroupCalendarViewActivity activity;

    WeekDateChangeListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar date, boolean animation) {
        // The date is cloned so the caller can reuse its Calendar without moving currentDate.
        activity.currentDate = (Calendar) date.clone();
        activity.updateHeader();
        activity.refreshGroupView();
        // The month view is synced after the group list refresh. MonthDateChangeListener does the
        // opposite and syncs the week view before refreshing.
        activity.syncMonthView();
        if (activity.groupInfo != null) {
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "周视图选中某日");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "周视图选中某日");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "周视图选中某日");
            }
        }
    }
}
