/*
 * Resets the calendar search screen when its clear control is tapped, so the list and the
 * empty-result view both disappear and the user can type a new query straight away.
 */
package com.sollerix.coco;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

class ClearInputClickListener implements View.OnClickListener {
    final SearchGroupCalendarActivity activity;

    ClearInputClickListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }

    @Override
    public void onClick(View v) {
        // With page back at 0, the next doSearch asks for the first page again rather than
        // continuing the old query's paging.
        activity.page=0;
        activity.searchEditText.setText("");
        // results is the list the adapter reads directly, so it is emptied first and the adapter
        // is notified right after.
        activity.results.clear();
        activity.adapter.notifyDataSetChanged();
        activity.listLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        // After focus returns to the emptied field, this shows the soft keyboard so typing can
        // resume.
        inputMethodManager.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        MobclickAgent.onEvent(activity,"610_SearchGroupCalendarActivity","清空输入框");
    }
}
