/*
 * Handles the today button. It logs an analytics event, then scrolls to today's header from
 * findPositionForDate and hides the button if that header is loaded; otherwise it asks the
 * activity to refresh the month of selectedDate.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TodayClickListener implements View.OnClickListener{
    final GroupAllScheduleList activity;

    TodayClickListener(GroupAllScheduleList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "5'9_GroupAllScheduleList", "回今天");
        int position = activity.scheduleAdapter.findPositionForDate(activity.selectedDate);
        if(position >= 0) activity.listView.setSelectionFromTop(position, 0);
        if (position >= 0) {
            activity.rightButton.setVisibility(View.INVISIBLE);
        } else {
            activity.refreshMonth(activity.selectedDate);
        }
    }
}
