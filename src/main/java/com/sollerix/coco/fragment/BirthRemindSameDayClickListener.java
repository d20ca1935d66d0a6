/*
 * Toggles the same-day reminder, then redraws the alarm choices and calls onDone.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthRemindSameDayClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthRemindSameDayClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择生日当天提醒");
        // An offset of 0, against 1440 for a day ahead, selects the same-day option.
        owner.toggleAlarm(0);
        owner.updateAlarmSelection();
        owner.onDone();
    }
}
