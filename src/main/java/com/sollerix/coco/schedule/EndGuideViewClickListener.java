/*
 * Handler for the end guide's enter button: it removes the guide overlay, logs an analytics event
 * and, when GuideHelper.resultListener is set, reports true to it; GuideResultHandler reloads the
 * fragment's draft in response.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class EndGuideViewClickListener implements View.OnClickListener {
    private final Activity activity;

    EndGuideViewClickListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        GuideHelper.removeGuideOverlay(activity);
        MobclickAgent.onEvent(activity, "620_ScheduleGuide", "立即查看");
        if (GuideHelper.resultListener != null)
            GuideHelper.resultListener.onResult(true);
    }
}
