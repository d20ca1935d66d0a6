/*
 * Back-button handler of the map screen: it asks the activity to confirm the exit, then logs a
 * click event to the analytics agent.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleAMapBackListener implements View.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapBackListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmExit();
        MobclickAgent.onEvent(activity, "ScheduleAMapActivity", "点击返回");
    }
}
