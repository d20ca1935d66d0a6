/*
 * Records an analytics event whenever the joined-group schedule search field is tapped, with no
 * other effect.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchJoinInputClickListener implements View.OnClickListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinInputClickListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule", "点击输入框");
    }
}
