/*
 * Starts a new joined-group schedule search when Enter is pressed in the search box, acting only
 * on the first key-down of a press.
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchJoinEnterKeyListener implements View.OnKeyListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinEnterKeyListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //修改回车键功能
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            activity.hideKeyboard();

            // The list is hidden only when nothing is loaded; existing rows stay visible while the
            // new search runs.
            if (activity.results.size() == 0) {
                activity.listLayout.setVisibility(View.GONE);
            }
            activity.resultList.removeFooterView(activity.footerView);

            // page goes back to 0 and results are cleared before doSearch, so the new search
            // starts at the first page.
            activity.page = 0;
            activity.results.clear();
            activity.doSearch();
            MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule", "点击键盘搜索");
            // Consuming the event keeps Enter from reaching the field's default handling; other
            // keys and other key actions return false.
            return true;
        }

        return false;
    }
}
