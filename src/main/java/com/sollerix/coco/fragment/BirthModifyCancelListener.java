/*
 * Negative button of the discard-changes dialog: the user keeps editing, so it only logs an
 * analytics event and leaves the fragment and activity open.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class BirthModifyCancelListener implements DialogInterface.OnClickListener {
    final BirthEditFragment owner;

    BirthModifyCancelListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "生日修改不放弃");
    }
}
