package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Always logs NOT_JOIN_PUBLIC with no check on groupInfo, then starts the join.
 */
class JoinGroupClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    JoinGroupClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "加入");
        activity.joinGroup();
    }
}
