/*
 * On each click on the date field, logs an analytics event and asks the owning BirthEditFragment
 * to show its date picker.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthOpenPickerClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthOpenPickerClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "打开日期picker");
        owner.showDatePicker();
    }
}
