/*
 * Enter-key handler for the search box: it logs an analytics event, hides the keyboard and runs
 * the search.
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchEnterKeyListener implements View.OnKeyListener {
    final SearchScheduleNoteListActivity activity;

    SearchEnterKeyListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the first ACTION_DOWN of Enter counts; key-up and auto-repeat events fall through
        // with false, so a held key searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                keyEvent.getRepeatCount() == 0) {
            MobclickAgent.onEvent(activity, "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_点击键盘搜索");
            activity.hideKeyboard();
            activity.doSearch();
            return true;
        }
        return false;
    }
}
