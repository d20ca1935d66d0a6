/*
 * Click handler for the back-to-today button. After an analytics event, it scrolls the list to
 * today's row and hides the button if the adapter already holds that row; otherwise it asks the
 * list to load today's date.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TodayClickListener3 implements View.OnClickListener {
    final GroupSingleScheduleList list;

    TodayClickListener3(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(list, "621_GroupSingleScheduleList", "点击回今天");
        int todayPos = list.adapter.findPositionForDate(list.todayCalendar);
        // A negative position means the adapter has no row for today, so the list has to load it
        // first.
        if (todayPos >= 0) {
            list.listView.setSelectionFromTop(todayPos, 0);
            list.rightButton.setVisibility(View.GONE);
        } else {
            list.loadDate(list.todayCalendar);
        }
    }
}
