/*
 * Logs two analytics events, then opens SearchScheduleNoteListActivity with the pager's current
 * page index in the "item" extra.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

class SearchClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "610_ScheduleNoteListActivity", "个人日程、待办搜索_入口");

        ZhugeSDK.getInstance().track(activity, "611_搜索按钮点击");

        // Index 0 is the schedule page and 1 the to-do page, as set by the two tab click
        // listeners.
        int index = activity.viewPager.getCurrentItem();
        Intent intent = new Intent(activity, SearchScheduleNoteListActivity.class);
        intent.putExtra("item", index);
        activity.startActivity(intent);
    }

    final ScheduleNoteListActivity activity;

    SearchClickListener(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }
}
