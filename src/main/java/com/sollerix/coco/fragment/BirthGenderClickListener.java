/*
 * Toggles the gender kept in the birthday's remindType field on each click, then refreshes the sex
 * icon and calls onDone.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthGenderClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthGenderClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择性别");
        final int sex = owner.birthday.getRemindType();
        // Only 0 becomes 1; 1, 2 and any other value become 0.
        int newSex = (sex != 2 && sex == 0) ? 1 : 0;
        owner.birthday.setRemindType(newSex);
        owner.updateSexIcon();
        owner.onDone();
    }
}
