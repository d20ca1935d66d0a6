package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Behaves exactly like JoinGroupClickListener: it logs the join tap and calls joinGroup.
 */
class JoinGroupButtonClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    JoinGroupButtonClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "加入");
        activity.joinGroup();
    }
}
