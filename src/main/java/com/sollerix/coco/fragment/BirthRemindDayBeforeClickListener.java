/*
 * Toggles the one-day-ahead reminder, then redraws the alarm choices and calls onDone.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthRemindDayBeforeClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthRemindDayBeforeClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择提前一天提醒");
        // 1440 is 60 × 24, one day in minutes, the same unit as the week option's 60 * 24 * 7.
        owner.toggleAlarm(1440);
        owner.updateAlarmSelection();
        owner.onDone();
    }
}
