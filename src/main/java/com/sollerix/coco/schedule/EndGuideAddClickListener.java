/*
 * Handler for the end guide's cancel button: it logs an analytics event and removes the guide
 * overlay, but unlike the view button it does not notify GuideHelper.resultListener.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class EndGuideAddClickListener implements View.OnClickListener {
    private final Activity activity;

    EndGuideAddClickListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "620_ScheduleGuide", "自己添加");
        GuideHelper.removeGuideOverlay(activity);
    }
}
