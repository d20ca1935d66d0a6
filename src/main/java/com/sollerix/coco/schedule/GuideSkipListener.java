/*
 * Handler for the start guide's skip button: it removes the guide overlay and logs an analytics
 * event, so no further guide step is shown.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class GuideSkipListener implements View.OnClickListener {
    private final Activity activity;

    GuideSkipListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        GuideHelper.removeGuideOverlay(activity);
        MobclickAgent.onEvent(activity, "620_ScheduleGuide", "点击跳过");
    }
}
