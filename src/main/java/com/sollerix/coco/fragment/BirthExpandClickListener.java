/*
 * On a click on the expand control, logs an analytics event and asks the owning BirthEditFragment
 * to redraw its header through updateHeader.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthExpandClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthExpandClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "展开生日");
        owner.updateHeader();
    }
}
