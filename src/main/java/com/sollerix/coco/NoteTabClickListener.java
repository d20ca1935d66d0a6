/*
 * Switches the schedule and note screen to its second page: hides the schedule tab header, shows
 * the to-do header, moves the pager to index 1 and logs two analytics events.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NoteTabClickListener implements View.OnClickListener {
    final ScheduleNoteListActivity activity;

    NoteTabClickListener(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.scheduleTab.setVisibility(View.GONE);
        activity.todoTab.setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(1);
        MobclickAgent.onEvent(activity, "600_NoteList_PV");
        MobclickAgent.onEvent(activity, "600_ScheduleNoteListActivity", "切待办");
    }
}
