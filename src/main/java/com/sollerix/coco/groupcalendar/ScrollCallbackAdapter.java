package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.FrameLayout;

class ScrollCallbackAdapter implements GroupScrollListener {
    final GroupCalendarViewActivity activity;

    ScrollCallbackAdapter(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(int l, int t, int oldL, int oldT) {
        // The bottom edge is frame height plus bar height minus the scroll offset; for example,
        // frame 600, bar 100 and t 250 give a rect from y 100 to 450.
        activity.bgLayout.setBlurRect(0, activity.barHeight,
                activity.contentWidth, activity.groupView.getFrameHeight() + activity.barHeight - t);
        if (t > 0) {
            activity.floatDayAfterLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) activity.floatDayAfterLayout
                    .getLayoutParams();
            // The margin trails the scroll offset by 18dp; at density 2.0 with t 250, bottomMargin
            // is 250 - 36 = 214.
            params.bottomMargin = t - ((int) (18 * activity.getResources().getDisplayMetrics().density));
            activity.floatDayAfterLayout.setLayoutParams(params);
        } else {
            activity.floatDayAfterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollTarget(int l, int t, boolean animation, boolean smooth) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            activity.weekFlipper.setVisibility(View.VISIBLE);
        } else {
            activity.weekFlipper.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefreshChanged(boolean refreshing) {
        if (refreshing) {
            activity.floatMonthTitle.setVisibility(View.VISIBLE);
        } else {
            activity.floatMonthTitle.setVisibility(View.INVISIBLE);
        }
    }
}
