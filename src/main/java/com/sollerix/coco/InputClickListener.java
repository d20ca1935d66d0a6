/*
 * Logs an analytics event each time the calendar search input is tapped; it changes no screen
 * state.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class InputClickListener implements View.OnClickListener {
    final SearchGroupCalendarActivity activity;

    InputClickListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity", "点击输入框");
    }
}
