/*
 * Reacts to a day picked in the month grid: it copies the day as the current date, updates the
 * title, brings the week view in line, and reloads the info list.
 */
package com.sollerix.coco.fragment;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.nd.OnDayChangedListener;

import java.util.Calendar;

class MonthViewChangeListener implements OnDayChangedListener {

    final MyListFragment fragment;

    MonthViewChangeListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDayChanged(Calendar day, boolean selected) {
        // Cloned so that later changes to the caller's Calendar object do not alter currentDate.
        fragment.currentDate = (Calendar) day.clone();
        fragment.updateTitle();
        fragment.syncWeekView();
        fragment.updateInfoList();
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "月视图格子");
    }
}
