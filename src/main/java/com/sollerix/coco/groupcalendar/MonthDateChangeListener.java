package com.sollerix.coco.groupcalendar;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.nd.OnDayChangedListener;

import java.util.Calendar;

class MonthDateChangeListener implements OnDayChangedListener {
    final GroupCalendarViewActivity activity;

    MonthDateChangeListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDayChanged(Calendar date, boolean animation) {
        // The date is cloned so that later changes to the caller's Calendar do not move
        // currentDate.
        activity.currentDate = (Calendar) date.clone();
        activity.updateHeader();
        // syncWeekView runs only after currentDate is set, so the week view follows the new day.
        activity.syncWeekView();
        activity.refreshGroupView();
        if (animation) {
            activity.groupView.smoothScrollTo(0, activity.groupView.getFrameHeight());
        }
        if (activity.groupInfo != null) {
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "月视图选中某日");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "月视图选中某日");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "月视图选中某日");
            }
        }
    }
}
