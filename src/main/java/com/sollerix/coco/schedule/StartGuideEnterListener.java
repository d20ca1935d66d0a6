package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StartGuideEnterListener implements View.OnClickListener {
    private final View theView;
    private final Context context;
    private final Activity activity;

    StartGuideEnterListener(View theView, Context context, Activity activity){
        this.theView = theView;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides only the start card and leaves the overlay attached. showGuide empties and reuses
        // it, putting the "schedule_more_button" hint on the more button.
        theView.setVisibility(View.INVISIBLE);
        GuideHelper.showGuide(context, GuideHelper.moreButtonView, activity, "schedule_more_button");
        MobclickAgent.onEvent(activity, "620_ScheduleGuide", "点击去get");
    }
}
