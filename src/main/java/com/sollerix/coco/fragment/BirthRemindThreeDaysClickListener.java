/*
 * Toggles the three-days-ahead reminder, then redraws the alarm choices and calls onDone.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthRemindThreeDaysClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthRemindThreeDaysClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择提前三天提醒");
        // 4320 is 3 × 1440, three days in minutes.
        owner.toggleAlarm(4320);
        owner.updateAlarmSelection();
        owner.onDone();
    }
}
