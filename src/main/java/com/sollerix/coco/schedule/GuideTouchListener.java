/*
 * Touch handler on an anchored guide hint. On ACTION_UP it passes the hint's key to dismissGuide
 * and asks GuideHelper.showNextGuide for the following step. It returns false, so the event is not
 * consumed and the overlay's own touch handling still runs.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.sollerix.coco.g.GuidePrefs;

final class GuideTouchListener implements View.OnTouchListener {
    private final GuidePrefs preferences;
    private final String preferenceName;
    private final Context context;
    private final Activity activity;

    GuideTouchListener(GuidePrefs preferences, String preferenceName, Context context, Activity activity){
        this.preferences = preferences;
        this.preferenceName = preferenceName;
        this.context = context;
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            preferences.dismissGuide(preferenceName);
            GuideHelper.showNextGuide(context, activity, preferenceName);
        }
        return false;
    }
}
