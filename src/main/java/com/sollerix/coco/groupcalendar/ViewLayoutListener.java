package com.sollerix.coco.groupcalendar;

import android.view.ViewTreeObserver;

class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupCalendarViewActivity activity;

    ViewLayoutListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Zero-height passes are skipped, and the listener stays registered until a real height
        // appears.
        if (activity.floatView.getHeight() > 0) {
            activity.measureLayout();
            activity.bgLayout.setBlurRect(0, activity.barHeight,
                    activity.contentWidth, activity.groupView.getFrameHeight() + activity.barHeight);
            activity.floatView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
