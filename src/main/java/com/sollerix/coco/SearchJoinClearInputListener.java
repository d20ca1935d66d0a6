/*
 * Clears the joined-group schedule search: it hides the keyboard, empties the query and the shared
 * results, hides both the list and the empty views, refocuses the field, asks the input method to
 * toggle the soft keyboard and logs an analytics event.
 */
package com.sollerix.coco;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

class SearchJoinClearInputListener implements View.OnClickListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinClearInputListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Resetting page and clearing results makes the next search start from the first page.
        activity.page=0;
        activity.searchEditText.setText("");
        activity.results.clear();
        // The adapter is notified after results.clear() so the list stops drawing rows that are no
        // longer in results.
        activity.adapter.notifyDataSetChanged();
        activity.listLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.searchEditText.requestFocus();
        InputMethodManager ims = (InputMethodManager) activity
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        ims.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        MobclickAgent.onEvent(activity,"610_SearchJoinGroupSchedule","清空输入框");
    }
}
