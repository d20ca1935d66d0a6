/*
 * Scrolls the schedule list back to today when tapped, then logs an analytics event with the list
 * activity as context.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BackTodayClickListener implements View.OnClickListener{
    final ScheduleList list;
    BackTodayClickListener(ScheduleList scheduleList) {
        this.list = scheduleList;
    }

    @Override
    public void onClick(View v) {
        list.scrollToToday();
        MobclickAgent.onEvent(list, "621_ScheduleList", "点击回今天");
    }
}
