/*
 * Exit handler for the schedule and note search screen: it logs an analytics event for the exit,
 * then finishes the activity.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ExitClickListener implements View.OnClickListener {
    final SearchScheduleNoteListActivity activity;

    ExitClickListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_退出");
        activity.finish();
    }
}
