/*
 * Handles touches on one hint's overlay. On finger-up it marks the hint's key dismissed in
 * GuidePrefs and then asks GroupCalendarHints to show the next hint for that key. It returns false
 * for every event, so touches are never consumed here.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.sollerix.coco.g.GuidePrefs;

final class HintTouchListener implements View.OnTouchListener {
    final GuidePrefs hintStore;
    /**
     * The id of the hint this overlay shows, used both as the GuidePrefs key and as the input to
     * dismissHint.
     */
    final String buttonKey;
    final Context context;
    final Activity activity;

    HintTouchListener(GuidePrefs hintStore, String buttonKey, Context context, Activity activity) {
        this.hintStore = hintStore;
        this.buttonKey = buttonKey;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hintStore
                    .dismissGuide(buttonKey);
            GroupCalendarHints.dismissHint(context, activity,
                    buttonKey);
        }
        return false;
    }
}
