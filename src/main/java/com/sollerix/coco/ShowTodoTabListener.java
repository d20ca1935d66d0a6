package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShowTodoTabListener implements View.OnClickListener {
    final SearchScheduleNoteListActivity activity;

    ShowTodoTabListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This mirrors ShowPersonalTabListener: page 1 holds the to-do list, and only its icon
        // stays visible.
        activity.scheduleTabIcon.setVisibility(View.GONE);
        activity.todoTabIcon.setVisibility(View.VISIBLE);
        activity.viewPager.setCurrentItem(1);
        MobclickAgent.onEvent(activity, "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_显示待办列表");
    }
}
