/*
 * Toggles the one-week-ahead reminder, then redraws the alarm choices and calls onDone.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthRemindWeekClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthRemindWeekClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择提前一周提醒");
        // 60 * 24 * 7 = 10080 minutes, one week.
        owner.toggleAlarm(60 * 24 * 7);
        owner.updateAlarmSelection();
        owner.onDone();
    }
}
