/*
 * Click handler that only logs the keyboard-search analytics event; it neither hides the keyboard
 * nor starts a search.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchKeyboardClickListener implements View.OnClickListener {
    final SearchScheduleNoteListActivity activity;

    SearchKeyboardClickListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_点击键盘搜索");
    }
}
