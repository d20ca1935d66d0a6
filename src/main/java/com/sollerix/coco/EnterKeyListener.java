/*
 * Turns the Enter key in the calendar search box into a fresh search that restarts paging from the
 * first page.
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EnterKeyListener implements View.OnKeyListener {
    final SearchGroupCalendarActivity activity;

    EnterKeyListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //修改回车键功能
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            activity.hideKeyboard();

            if (activity.results.size() == 0) {
                activity.listLayout.setVisibility(View.GONE);
            }
            // The footer view is taken off the list before the new search, so it does not stay
            // under the next result set.
            activity.resultList.removeFooterView(activity.footerView);

            // page goes back to 0 and results are emptied before doSearch, so the request asks for
            // the first page and rows are not appended to the old query's rows.
            activity.page=0;
            activity.results.clear();
            activity.doSearch();
            MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity", "点击键盘搜索");
            // Only the first key-down of Enter is consumed; repeats, key-up and other keys return
            // false and get default handling.
            return true;
        }

        return false;
    }
}
