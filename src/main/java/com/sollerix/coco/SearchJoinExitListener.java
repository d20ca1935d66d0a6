/*
 * Leaves the joined-group schedule search screen by logging an analytics event, hiding the
 * keyboard and finishing the activity.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchJoinExitListener implements View.OnClickListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinExitListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }

    @Override
    public void onClick(View v) {

        MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule", "退出");

        activity.hideKeyboard();
        activity.finish();
    }
}
