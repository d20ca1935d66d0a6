/*
 * Switches the schedule and note screen to its first page: shows the schedule tab header, hides
 * the to-do header, moves the pager to index 0 and logs two analytics events.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleTabClickListener2 implements View.OnClickListener {
    final ScheduleNoteListActivity activity;

    ScheduleTabClickListener2(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scheduleTab.setVisibility(View.VISIBLE);
        activity.todoTab.setVisibility(View.GONE);
        activity.viewPager.setCurrentItem(0);
        MobclickAgent.onEvent(activity, "600_ScheduleList_PV");
        MobclickAgent.onEvent(activity, "600_ScheduleNoteListActivity", "切日程");
    }
}
