/*
 * Closes the calendar search screen from its exit control by logging an analytics event, hiding
 * the keyboard and finishing the activity.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ExitButtonListener implements View.OnClickListener {
    final SearchGroupCalendarActivity activity;

    ExitButtonListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }

    @Override
    public void onClick(View v) {

        MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity", "退出");

        activity.hideKeyboard();
        activity.finish();
    }
}
