/*
 * Moves MyListFragment back to the current date, with selectMonth when the info scroller is at its
 * top and selectWeek otherwise, then logs the tap.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {

    final MyListFragment fragment;

    TodayClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same branching as DatePickerCallback, with Calendar.getInstance() as the target day.
        if (fragment.infoScroller.isAtTop()) {
            fragment.selectMonth(Calendar.getInstance(), true);
        } else {
            fragment.selectWeek(Calendar.getInstance(), true, true);
        }
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "回今天");
    }
}
