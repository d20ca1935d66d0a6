/*
 * Reacts to a day picked in the week strip: it copies the day as the current date, updates the
 * title and info list, then syncs the selected date, mirroring MonthViewChangeListener in a
 * different order.
 */
package com.sollerix.coco.fragment;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.nd.OnDayChangedListener;

import java.util.Calendar;

class MyListDateChangeListener implements OnDayChangedListener {

    final MyListFragment fragment;

    MyListDateChangeListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDayChanged(Calendar day, boolean selected) {
        // Cloned for the same reason as in the month listener, so the caller's Calendar stays
        // separate from currentDate.
        fragment.currentDate = (Calendar) day.clone();
        fragment.updateTitle();
        fragment.updateInfoList();
        fragment.syncSelectedDate();
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "周视图格子");
    }
}
