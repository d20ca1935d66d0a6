package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShowPersonalTabListener implements View.OnClickListener {
    final SearchScheduleNoteListActivity activity;

    ShowPersonalTabListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The two tab icons are kept mutually exclusive. Page 0 is the personal list;
        // ShowTodoTabListener uses page 1.
        activity.scheduleTabIcon.setVisibility(View.VISIBLE);
        activity.todoTabIcon.setVisibility(View.GONE);
        activity.viewPager.setCurrentItem(0);
        MobclickAgent.onEvent(activity, "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_显示个人列表");
    }
}
